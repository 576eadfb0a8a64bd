// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView: a RecyclerView that wraps the user's
// adapter with a pull-to-refresh header row, added header views and a load-more footer row.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_HEADER_BASE = 100002;
    private static final int TYPE_RESERVED_END = 101000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final ArrowRefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private final AdapterDataObserver mDataObserver = new DataObserver();
    private Adapter mInnerAdapter;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled == enabled) return;
        pullRefreshEnabled = enabled;
        if (!enabled) mRefreshHeader.refreshComplete();
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) return;
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshHeader.setProgressStyle(style);
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.setArrowImageView(resId);
    }

    /** Shows the refreshing header (at the top) and calls {@link LoadingListener#onRefresh()}. */
    public void refresh() {
        if (mLoadingListener == null) return;
        if (pullRefreshEnabled) {
            mRefreshHeader.startRefreshing();
            scrollToPosition(0);
        }
        // Here onRefresh is called even when pull refresh is disabled, just without showing the
        // header; the library's refresh does nothing unless pull refresh is enabled and a listener
        // is set.
        mLoadingListener.onRefresh();
    }

    /** Ends a refresh: the header collapses and load-more may fire again. */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** Ends a load-more: the footer hides (or keeps showing the end row) and load-more may fire again. */
    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** true: shows the end row (没有更多了) and stops load-more; false: hides it and allows load-more. */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public boolean isRefreshing() {
        return mRefreshHeader.isRefreshing();
    }

    public boolean isLoadingMore() {
        return isLoadingData;
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInnerAdapter != null) mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        mInnerAdapter = adapter;
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        super.setAdapter(mWrapAdapter);
        applySpanLookup();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpanLookup();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Load-more is also checked on every forward scroll, while the library checks it only when
        // scrolling settles to idle.
        if (dy > 0 || dx > 0) checkLoadMore();
    }

    private void checkLoadMore() {
        if (mLoadingListener == null || mWrapAdapter == null || !loadingMoreEnabled
                || isLoadingData || isNoMore || mRefreshHeader.isRefreshing()) {
            return;
        }
        if (mInnerAdapter.getItemCount() == 0) return;
        int lastUserPosition = mWrapAdapter.headerCount() + mInnerAdapter.getItemCount() - 1;
        // This fires once the last user row is visible, even when the whole list fits on screen;
        // the library also requires more items than laid-out children before it calls onLoadMore.
        if (lastVisiblePosition(getLayoutManager()) >= lastUserPosition) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /** The last visible adapter position of a linear, grid or staggered list (LRecyclerView uses it too). */
    public static int lastVisiblePosition(LayoutManager lm) {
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
        if (mRefreshHeader.onListTouchEvent(this, ev, pullRefreshEnabled,
                mLoadingListener == null ? null : mLoadingListener::onRefresh)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    private void applySpanLookup() {
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof GridLayoutManager) || mWrapAdapter == null) return;
        final GridLayoutManager grid = (GridLayoutManager) lm;
        GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
        final GridLayoutManager.SpanSizeLookup inner = current instanceof WrapSpanLookup
                ? ((WrapSpanLookup) current).inner : current;
        grid.setSpanSizeLookup(new WrapSpanLookup(grid, inner));
    }

    private class WrapSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager grid;
        final GridLayoutManager.SpanSizeLookup inner;

        WrapSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (mWrapAdapter == null || !mWrapAdapter.isInner(position)) return grid.getSpanCount();
            return inner.getSpanSize(position - mWrapAdapter.headerCount());
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
            // header/footer views are single instances: never pooled for another position
            setIsRecyclable(false);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int refreshCount() {
            // With pull refresh off, this stub drops the refresh row and every later position
            // moves up by one; the library always keeps the refresh row at position 0 and only
            // collapses it.
            return pullRefreshEnabled ? 1 : 0;
        }

        int headerCount() {
            return refreshCount() + mHeaderViews.size();
        }

        boolean isInner(int position) {
            return position >= headerCount() && position < headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < refreshCount()) return TYPE_REFRESH_HEADER;
            if (position < headerCount()) return TYPE_HEADER_BASE + position - refreshCount();
            if (isInner(position)) {
                int type = adapter.getItemViewType(position - headerCount());
                if (type >= TYPE_REFRESH_HEADER && type < TYPE_RESERVED_END) {
                    throw new IllegalStateException("XRecyclerView reserves view types "
                            + TYPE_REFRESH_HEADER + ".." + (TYPE_RESERVED_END - 1));
                }
                return type;
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isInner(position) ? adapter.getItemId(position - headerCount()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleViewHolder(detached(mRefreshHeader));
            if (viewType == TYPE_FOOTER) return new SimpleViewHolder(detached(mFootView));
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_RESERVED_END) {
                return new SimpleViewHolder(detached(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detached(View view) {
            if (view.getParent() instanceof ViewGroup && view.getParent() != XRecyclerView.this) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isInner(position)) adapter.onBindViewHolder(holder, position - headerCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) adapter.onBindViewHolder(holder, position - headerCount(), payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof SimpleViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) adapter.onViewDetachedFromWindow(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) adapter.onViewRecycled(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return holder instanceof SimpleViewHolder || adapter.onFailedToRecycleView(holder);
        }
    }

    /** Forwards the user's adapter changes to the wrapper, shifted past the header rows. */
    private class DataObserver extends AdapterDataObserver {
        private int offset() {
            return mWrapAdapter == null ? 0 : mWrapAdapter.headerCount();
        }

        @Override
        public void onChanged() {
            if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mWrapAdapter != null) mWrapAdapter.notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mWrapAdapter == null) return;
            if (itemCount == 1) {
                mWrapAdapter.notifyItemMoved(fromPosition + offset(), toPosition + offset());
            } else {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }
}
