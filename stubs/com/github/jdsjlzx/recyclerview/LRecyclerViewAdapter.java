// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter: wraps an adapter with
// LRecyclerView's refresh header row, header views and footer views (positions shifted past them).
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 200000;
    private static final int TYPE_HEADER_BASE = 200001;
    private static final int TYPE_FOOTER_BASE = 200500;
    private static final int TYPE_RESERVED_END = 201000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private View mRefreshHeader;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new DataObserver());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view)) notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) notifyDataSetChanged();
    }

    /** The first footer view, or null. */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /** Set by LRecyclerView: its refresh header row, or null when pull-to-refresh is off. */
    void setRefreshHeader(View refreshHeader) {
        if (mRefreshHeader == refreshHeader) return;
        mRefreshHeader = refreshHeader;
        notifyDataSetChanged();
    }

    private int refreshCount() {
        return mRefreshHeader != null ? 1 : 0;
    }

    /** Rows before the inner adapter's first item (refresh header + header views). */
    public int getLeadingCount() {
        return refreshCount() + mHeaderViews.size();
    }

    public boolean isHeader(int position) {
        return position < getLeadingCount();
    }

    public boolean isFooter(int position) {
        return position >= getLeadingCount() + mInnerAdapter.getItemCount();
    }

    private boolean isInner(int position) {
        return !isHeader(position) && !isFooter(position);
    }

    @Override
    public int getItemCount() {
        return getLeadingCount() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < refreshCount()) return TYPE_REFRESH_HEADER;
        if (isHeader(position)) return TYPE_HEADER_BASE + position - refreshCount();
        if (isFooter(position)) {
            return TYPE_FOOTER_BASE + position - getLeadingCount() - mInnerAdapter.getItemCount();
        }
        int type = mInnerAdapter.getItemViewType(position - getLeadingCount());
        if (type >= TYPE_REFRESH_HEADER && type < TYPE_RESERVED_END) {
            throw new IllegalStateException("LRecyclerViewAdapter reserves view types "
                    + TYPE_REFRESH_HEADER + ".." + (TYPE_RESERVED_END - 1));
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return isInner(position) ? mInnerAdapter.getItemId(position - getLeadingCount()) : RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) return new ViewHolder(detached(mRefreshHeader, parent));
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_FOOTER_BASE) {
            return new ViewHolder(detached(mHeaderViews.get(viewType - TYPE_HEADER_BASE), parent));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_RESERVED_END) {
            return new ViewHolder(detached(mFooterViews.get(viewType - TYPE_FOOTER_BASE), parent));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detached(View view, ViewGroup recyclerView) {
        if (view.getParent() instanceof ViewGroup && view.getParent() != recyclerView) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isInner(position)) mInnerAdapter.onBindViewHolder(holder, position - getLeadingCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isInner(position)) mInnerAdapter.onBindViewHolder(holder, position - getLeadingCount(), payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        applySpanLookup(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /** Makes header and footer rows span the whole width of a GridLayoutManager. */
    void applySpanLookup(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) return;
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
            return isInner(position) ? inner.getSpanSize(position - getLeadingCount()) : grid.getSpanCount();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ViewHolder)) mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ViewHolder)) mInnerAdapter.onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return holder instanceof ViewHolder || mInnerAdapter.onFailedToRecycleView(holder);
    }

    /** Holder of a header/footer row; such rows are single views, never pooled. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /** Forwards the inner adapter's changes, shifted past the leading rows. */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getLeadingCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getLeadingCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getLeadingCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getLeadingCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + getLeadingCount(), toPosition + getLeadingCount());
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
