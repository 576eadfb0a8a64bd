// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerView: a RecyclerView showing an
// LRecyclerViewAdapter with a pull-to-refresh header row; reports refresh, scrolling and reaching
// the bottom to its LScrollListener.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.view.LoadingFooter;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private static final float DRAG_RATE = 2f;

    private final ArrowRefreshHeader mRefreshHeader;
    private LRecyclerViewAdapter mWrapAdapter;
    private LScrollListener mLScrollListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mNoMore;
    private float mLastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (!enabled) mRefreshHeader.refreshComplete();
        if (mWrapAdapter != null) mWrapAdapter.setRefreshHeader(enabled ? mRefreshHeader : null);
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshHeader.setProgressStyle(style);
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.setArrowImageView(resId);
    }

    /** true stops onBottom and shows the footer's end row; false allows onBottom again. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        if (mWrapAdapter != null && mWrapAdapter.getFooterView() instanceof LoadingFooter) {
            LoadingFooter footer = (LoadingFooter) mWrapAdapter.getFooterView();
            if (noMore) {
                footer.setState(LoadingFooter.State.TheEnd);
            } else if (footer.getState() == LoadingFooter.State.TheEnd) {
                footer.setState(LoadingFooter.State.Normal);
            }
        }
    }

    public boolean isNoMore() {
        return mNoMore;
    }

    public boolean isRefreshing() {
        return mRefreshHeader.isRefreshing();
    }

    /** Shows the refreshing header at the top and calls the listener's onRefresh(). */
    public void forceToRefresh() {
        if (mLScrollListener == null) return;
        if (mPullRefreshEnabled) {
            mRefreshHeader.startRefreshing();
            scrollToPosition(0);
        }
        mLScrollListener.onRefresh();
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null && !(adapter instanceof LRecyclerViewAdapter)) {
            adapter = new LRecyclerViewAdapter(adapter);
        }
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        if (mWrapAdapter != null) mWrapAdapter.setRefreshHeader(mPullRefreshEnabled ? mRefreshHeader : null);
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mWrapAdapter != null) mWrapAdapter.applySpanLookup(this);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLScrollListener == null) return;
        mLScrollListener.onScrolled(dx, dy);
        if (dy > 0) mLScrollListener.onScrollUp();
        if (dy < 0) mLScrollListener.onScrollDown();
        if (dy > 0 || dx > 0) checkBottom();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener == null) return;
        mLScrollListener.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkBottom();
    }

    private void checkBottom() {
        if (mLScrollListener == null || mWrapAdapter == null || mNoMore || mRefreshHeader.isRefreshing()) {
            return;
        }
        int innerCount = mWrapAdapter.getInnerAdapter().getItemCount();
        if (innerCount == 0) return;
        int lastInner = mWrapAdapter.getLeadingCount() + innerCount - 1;
        if (lastVisiblePosition() >= lastInner) mLScrollListener.onBottom();
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) mLastY = ev.getRawY();
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnabled && isOnTop() && !mRefreshHeader.isRefreshing()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) return false;
                }
                break;
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && isOnTop()
                        && mRefreshHeader.releaseAction(mLScrollListener != null)) {
                    mLScrollListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() == this;
    }
}
