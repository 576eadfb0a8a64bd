// Stand-in for com.hejunlin.superindicatorlibray.LoopViewPager: a ViewPager that, once told to loop, turns to the next page every few seconds and back to the first after the last.
package com.hejunlin.superindicatorlibray;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private boolean looperPic;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!looperPic || getAdapter() == null || getAdapter().getCount() < 2) return;
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        removeCallbacks(next);
        if (looperPic) postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLooperPic(looperPic);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
