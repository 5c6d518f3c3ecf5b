// Stand-in for SmartRefreshLayout 1.0's com.scwang.smartrefresh.layout.SmartRefreshLayout: a
// vertical LinearLayout around a scrollable content view (a ListView). Pulling down while the
// content is at its top starts a refresh, pulling up while it is at its end starts a load-more;
// the header (first child) and footer (last child) are shown only while those run.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private View mHeader;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mEnableLoadmore = true;
    private boolean mAddingHeaderOrFooter;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** True once the current gesture has been taken by this layout (a refresh or load started). */
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        if (header != null) {
            header.setVisibility(mRefreshing ? VISIBLE : GONE);
            mAddingHeaderOrFooter = true;
            try {
                addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } finally {
                mAddingHeaderOrFooter = false;
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        if (footer != null) {
            footer.setVisibility(mLoading ? VISIBLE : GONE);
            mAddingHeaderOrFooter = true;
            try {
                addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } finally {
                mAddingHeaderOrFooter = false;
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        mLoading = false;
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /**
     * Keeps the header first and the footer last whatever else is added (the XML content, an
     * empty view added at run time), and lets a content child that fills the height share the
     * space left by the header and footer instead of pushing them out.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!mAddingHeaderOrFooter) {
            int first = (mHeader != null && indexOfChild(mHeader) == 0) ? 1 : 0;
            int end = (mFooter != null && indexOfChild(mFooter) >= 0) ? indexOfChild(mFooter) : getChildCount();
            if (index < 0 || index > end) {
                index = end;
            } else if (index < first) {
                index = first;
            }
            if (params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                LayoutParams weighted = new LayoutParams(params.width, 0, 1f);
                if (params instanceof MarginLayoutParams) {
                    MarginLayoutParams margins = (MarginLayoutParams) params;
                    weighted.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin,
                            margins.bottomMargin);
                }
                params = weighted;
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // Takes the whole gesture when no child wanted it, so a pull on an empty view works too.
        return true;
    }

    /** Returns true from the move that starts a refresh or a load-more, and for the rest of it. */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    return true;
                }
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx) || mRefreshing || mLoading) {
                    return false;
                }
                View content = getContentView();
                if (dy > 0 && (content == null || !content.canScrollVertically(-1))) {
                    mDragging = true;
                    startRefresh();
                    return true;
                }
                if (dy < 0 && mEnableLoadmore && (content == null || !content.canScrollVertically(1))) {
                    mDragging = true;
                    startLoadmore();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragging = mDragging;
                mDragging = false;
                return dragging;
            default:
                return mDragging;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.setVisibility(VISIBLE);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mLoading = true;
        if (mFooter != null) {
            mFooter.setVisibility(VISIBLE);
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /** The first visible child that is neither the header nor the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }
}
