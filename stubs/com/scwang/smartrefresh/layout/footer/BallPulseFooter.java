// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.footer.BallPulseFooter: a plain
// footer view ("正在加载…") that the refresh layout shows while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BallPulseFooter extends TextView {

    public BallPulseFooter(Context context) {
        super(context);
        setText("正在加载…");
        setTextColor(Color.GRAY);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }
}
