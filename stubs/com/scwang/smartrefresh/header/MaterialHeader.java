// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.header.MaterialHeader: a plain
// header view ("正在刷新…") that the refresh layout shows while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialHeader extends TextView {

    public MaterialHeader(Context context) {
        super(context);
        setText("正在刷新…");
        setTextColor(Color.GRAY);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    /** Kept for the caller; this plain header draws no wave either way. */
    public MaterialHeader setShowBezierWave(boolean show) {
        return this;
    }
}
