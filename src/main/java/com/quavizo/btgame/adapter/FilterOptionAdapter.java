/*
 * Shows option strings as TextView rows and remembers one selected index. A tap moves the
 * selection, rebinds every row so only that one is drawn selected, and then calls the listener
 * with the index. Subclasses change only the row layout, through getItemLayout.
 */
package com.quavizo.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.R;

import java.util.List;

/**
 * A filter popup's options ("label@value" strings, the label shown); the tapped one stays selected.
 */
public class FilterOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final Context mContext;
    private final List<String> mItems;
    private OnItemClickListener mListener;
    /**
     * -1 means nothing is selected; clearSelection sets it back to -1.
     */
    private int mSelected = -1;

    public FilterOptionAdapter(Context context, List<String> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public String getItem(int position) {
        return mItems.get(position);
    }

    public void clearSelection() {
        mSelected = -1;
        notifyDataSetChanged();
    }

    /**
     * The layout's root view must be a TextView, because onBindViewHolder casts itemView to one.
     */
    protected int getItemLayout() {
        return R.layout.item_filter_option;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // This shows the part before the first @, so A@1 shows A; a string without @ is shown
        // whole.
        textView.setText(mItems.get(position).split("@")[0]);
        textView.setSelected(position == mSelected);
        textView.setOnClickListener(v -> {
            // The holder's current position is read at tap time, because the position it was bound
            // with can be stale after rows move.
            int clicked = holder.getAdapterPosition();
            mSelected = clicked;
            notifyDataSetChanged();
            if (mListener != null) mListener.onItemClick(v, clicked);
        });
    }
}
