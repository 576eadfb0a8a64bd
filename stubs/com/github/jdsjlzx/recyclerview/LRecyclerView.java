// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerView: a RecyclerView showing an
// LRecyclerViewAdapter with a pull-to-refresh header row; reports refresh, scrolling and reaching
// the bottom to its LScrollListener.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.view.LoadingFooter;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private final ArrowRefreshHeader mRefreshHeader;
    private LRecyclerViewAdapter mWrapAdapter;
    private LScrollListener mLScrollListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mNoMore;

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
        if (XRecyclerView.lastVisiblePosition(getLayoutManager()) >= lastInner) mLScrollListener.onBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshHeader.onListTouchEvent(this, ev, mPullRefreshEnabled,
                mLScrollListener == null ? null : mLScrollListener::onRefresh)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
