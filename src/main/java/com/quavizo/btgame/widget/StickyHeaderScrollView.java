/*
 * Extends NestedScrollView to send every scroll change to a single listener, together with top-
 * and bottom-reached events worked out from the scroll offset. Nothing happens until a listener is
 * set.
 */
package com.quavizo.btgame.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView that reports scrolling, reaching the top and reaching the bottom.
 */
public class StickyHeaderScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onTopArrived();

        void onBottomArrived();

        void onScrollStateChanged(NestedScrollView view, int state);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * One listener at a time; setting a new one replaces the old.
     */
    private OnScrollListener listener;

    public StickyHeaderScrollView(Context context) {
        super(context);
    }

    public StickyHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base scroll handling runs first, so scrolling works even with no listener.
        if (listener == null) return;
        listener.onScrollChanged(l, t, oldl, oldt);
        // The top and bottom events fire on every scroll change that lands there, not once per
        // arrival.
        if (t == 0) {
            listener.onTopArrived();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            listener.onBottomArrived();
        }
    }
}
