// Stand-in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuCreator: fills the menu of
// a row when it is swiped open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
