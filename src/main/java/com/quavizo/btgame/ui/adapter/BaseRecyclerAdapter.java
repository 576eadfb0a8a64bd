/*
 * Rows come from the shared ItemListBean list, and each row's getType decides which holder is
 * created. Subclasses build every holder except type 0. The list methods change data without
 * notifying, so callers must call a notify method afterwards.
 */
package com.quavizo.btgame.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.ui.holder.NoRecordHolder;

import java.util.List;

/**
 * List adapter over ItemListBean rows: the row's type is its view type; type 0 is the no-record
 * row, every other type is created by the subclass.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<ItemListBean> list;

    public BaseRecyclerAdapter(Context context, List<ItemListBean> list) {
        this.context = context;
        // The adapter keeps a reference to the caller's list, so changes made through either side
        // are seen by both.
        this.list = list;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 always gets a NoRecordHolder, so subclasses never see it in createItemViewHolder.
        if (viewType == 0) {
            return new NoRecordHolder(context);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is reserved for the no-record row, so a subclass's own row types must be other
        // values.
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        // clear, add and addAll change the list without notifying RecyclerView; the caller must
        // call notifyDataSetChanged or a similar method afterwards.
        list.clear();
    }

    public void add(ItemListBean bean) {
        list.add(bean);
    }

    public void addAll(List<ItemListBean> beans) {
        list.addAll(beans);
    }
}
