// Stand-in for XRecyclerView's pull-to-refresh header row (the LRecyclerView stand-in uses it too):
// collapsed (height 0) when idle, grows while pulled, shows a spinner and 正在刷新... while refreshing.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavizo.btgame.R;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    private static final float DRAG_RATE = 2f;

    private final ImageView mArrow;
    private final ProgressBar mProgress;
    private final TextView mText;
    private final int mFullHeight;
    private int mState = -1;
    private int mProgressStyle;
    private float mLastY = -1;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        LayoutInflater.from(context).inflate(R.layout.stub_refresh_header, this, true);
        mArrow = (ImageView) findViewById(R.id.stub_refresh_arrow);
        mProgress = (ProgressBar) findViewById(R.id.stub_refresh_progress);
        mText = (TextView) findViewById(R.id.stub_refresh_text);
        mArrow.setImageResource(android.R.drawable.arrow_down_float);
        mFullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    /** Only one spinner look is drawn; the chosen style is kept. */
    public void setProgressStyle(int style) {
        mProgressStyle = style;
    }

    public int getProgressStyle() {
        return mProgressStyle;
    }

    public int getState() {
        return mState;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public void setState(int state) {
        if (state == mState) return;
        mState = state;
        boolean refreshing = state == STATE_REFRESHING;
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mArrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
        mArrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180f : 0f);
        mText.setText(refreshing ? R.string.stub_refreshing
                : state == STATE_RELEASE_TO_REFRESH ? R.string.stub_release_to_refresh
                : R.string.stub_pull_to_refresh);
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : Math.max(0, lp.height);
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** A drag of {@code delta} px (positive = finger down) while the list is at its top. */
    public void onMove(float delta) {
        if (isRefreshing()) return;
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            setState(getVisibleHeight() > mFullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    /**
     * Finger lifted: starts refreshing when pulled far enough and {@code canRefresh}; returns true
     * when a refresh was started (the caller then runs its refresh callback).
     */
    public boolean releaseAction(boolean canRefresh) {
        if (isRefreshing()) {
            setVisibleHeight(mFullHeight);
            return false;
        }
        if (mState == STATE_RELEASE_TO_REFRESH && canRefresh) {
            startRefreshing();
            return true;
        }
        setVisibleHeight(0);
        setState(STATE_NORMAL);
        return false;
    }

    /**
     * The pull-to-refresh part of the owning list's onTouchEvent (XRecyclerView and LRecyclerView):
     * with {@code enabled} and this header at the top of {@code list}, a drag pulls it and a release
     * that starts a refresh runs {@code onRefresh} (null: no listener, so none starts). Returns true
     * when the list should take the event without scrolling (the header is being pulled).
     */
    public boolean onListTouchEvent(RecyclerView list, MotionEvent ev, boolean enabled, Runnable onRefresh) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) mLastY = ev.getRawY();
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (enabled && getParent() == list && !isRefreshing()) {
                    onMove(deltaY / DRAG_RATE);
                    if (getVisibleHeight() > 0) return true;
                }
                break;
            default:
                mLastY = -1;
                if (enabled && getParent() == list && releaseAction(onRefresh != null)) {
                    onRefresh.run();
                }
                break;
        }
        return false;
    }

    /**
     * Here the header jumps straight to full height. XRecyclerView's header animates its height to
     * the refreshing size instead.
     */
    public void startRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(mFullHeight);
    }

    /**
     * This stub resets to the idle state and collapses at once. XRecyclerView's header first
     * switches to a done state, then returns to idle and animates its height back to zero.
     */
    public void refreshComplete() {
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }
}
