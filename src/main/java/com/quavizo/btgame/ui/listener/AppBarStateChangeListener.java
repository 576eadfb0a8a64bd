/*
 * Turns an AppBarLayout's offset callbacks into state changes: each offset is classified, and
 * onStateChanged fires only when the result differs from the last state reported.
 */
package com.quavizo.btgame.ui.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Reports an AppBarLayout's state (expanded, collapsed, in between) each time it changes.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum ScrollState {
        EXPANDED, COLLAPSED, IDLE
    }

    private ScrollState mCurrentState = ScrollState.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ScrollState state;
        if (verticalOffset == 0) {
            state = ScrollState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = ScrollState.COLLAPSED;
        } else {
            state = ScrollState.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, ScrollState state);
}
