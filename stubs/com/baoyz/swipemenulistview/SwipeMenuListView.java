// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuListView): a ListView whose
// rows open a menu (built by a SwipeMenuCreator) beside them when swiped to the left. The adapter
// given to setAdapter is wrapped: each row is the real row view plus a menu view, gone until swiped.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    /** The position whose menu is open, or INVALID_POSITION. */
    private int mOpenPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private int mTouchPosition = INVALID_POSITION;
    /** The current gesture opened or closed a menu and is no longer passed to the list. */
    private boolean mSwallowing;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** Wraps the adapter so each row can show its swipe menu; getAdapter() returns the wrapper. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old instanceof MenuAdapter) {
            ((MenuAdapter) old).detach();
        }
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwallowing = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (mOpenPosition != INVALID_POSITION
                        && !(mTouchPosition == mOpenPosition && isOnOpenMenu(ev.getX()))) {
                    // A touch anywhere but on the open menu closes it and does nothing else.
                    closeMenu();
                    mSwallowing = true;
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (mSwallowing) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mMenuCreator != null && mTouchPosition != INVALID_POSITION && mOpenPosition == INVALID_POSITION
                        && dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    cancelListTouch(ev);
                    mSwallowing = true;
                    openMenu(mTouchPosition);
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallowing) {
                    mSwallowing = false;
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return mSwallowing || super.dispatchTouchEvent(ev);
        }
    }

    /** Ends the list's own handling of the gesture (pressed row, pending tap) and its children's. */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean isOnOpenMenu(float x) {
        View child = getChildAt(mOpenPosition - getFirstVisiblePosition());
        if (!(child instanceof MenuRow)) {
            return false;
        }
        View menuView = ((MenuRow) child).mMenuView;
        float left = child.getLeft() + menuView.getLeft();
        float right = child.getLeft() + menuView.getRight();
        return x >= left && x < right;
    }

    /**
     * This stub opens the menu at once by making it visible and closes it the same way. The
     * SwipeMenuListView library instead slides the row open and shut with an animation.
     */
    private void openMenu(int position) {
        closeMenu();
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof MenuRow) {
            mOpenPosition = position;
            ((MenuRow) child).open(createMenu(), position);
        }
    }

    private void closeMenu() {
        if (mOpenPosition == INVALID_POSITION) {
            return;
        }
        View child = getChildAt(mOpenPosition - getFirstVisiblePosition());
        if (child instanceof MenuRow) {
            ((MenuRow) child).close();
        }
        mOpenPosition = INVALID_POSITION;
    }

    private SwipeMenu createMenu() {
        SwipeMenu menu = new SwipeMenu(getContext());
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
        return menu;
    }

    private void onMenuItemClicked(int position, SwipeMenu menu, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
        if (!keepOpen) {
            closeMenu();
        }
    }

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** One row: the real row view, then its menu (gone until the row is swiped). */
    private class MenuRow extends LinearLayout {
        View mContentView;
        final LinearLayout mMenuView;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(HORIZONTAL);
            mMenuView.setVisibility(GONE);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContentView(View content) {
            if (content == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ViewGroup.LayoutParams given = content.getLayoutParams();
            int height = (given != null && given.height > 0) ? given.height : LayoutParams.WRAP_CONTENT;
            mContentView = content;
            addView(content, 0, new LayoutParams(0, height, 1f));
        }

        void open(final SwipeMenu menu, final int position) {
            mMenuView.removeAllViews();
            int count = menu.getMenuItems().size();
            for (int i = 0; i < count; i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                if (item.getBackground() != null) {
                    itemView.setBackground(item.getBackground());
                }
                if (item.getIconRes() != 0) {
                    itemView.setImageResource(item.getIconRes());
                }
                itemView.setClickable(true);
                itemView.setFocusable(false);
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClicked(position, menu, index);
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                mMenuView.addView(itemView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
            mMenuView.setVisibility(VISIBLE);
        }

        void close() {
            mMenuView.setVisibility(GONE);
            mMenuView.removeAllViews();
        }
    }

    /** Wraps the app's adapter: rows become MenuRows, data changes pass through. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void detach() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            View innerConvert = null;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                innerConvert = row.mContentView;
            } else {
                row = new MenuRow(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }
            row.setContentView(mAdapter.getView(position, innerConvert, parent));
            if (position == mOpenPosition && mMenuCreator != null) {
                row.open(createMenu(), position);
            } else {
                row.close();
            }
            return row;
        }
    }
}
