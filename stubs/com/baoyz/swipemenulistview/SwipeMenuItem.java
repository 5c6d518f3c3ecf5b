// Stand-in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuItem: one button of a swipe
// menu, with its background, width in pixels and icon.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context mContext;
    private Drawable mBackground;
    private int mWidth;
    private int mIconRes;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setIcon(int resId) {
        mIconRes = resId;
    }

    /** The icon's resource id, 0 if none was set. */
    public int getIconRes() {
        return mIconRes;
    }

    public Context getContext() {
        return mContext;
    }
}
