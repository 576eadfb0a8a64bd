// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator: fills each row's swipe menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
