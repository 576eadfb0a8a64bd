/*
 * A placeholder row for empty lists, built straight from a Context by inflating item_no_record.
 * The private constructor sets its layout params and keeps the root view in contentView, and
 * setImage swaps the picture.
 */
package com.quavizo.btgame.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.utils.LayoutInflaterUtils;

/**
 * The row shown when a list has no records: an image over a "no record" text.
 */
public class NoRecordHolder extends RecyclerView.ViewHolder {

    public View contentView;
    private ImageView mIvNoRecord;

    public NoRecordHolder(Context context) {
        this(LayoutInflaterUtils.from(context).inflate(R.layout.item_no_record, null));
    }

    private NoRecordHolder(View itemView) {
        super(itemView);
        // Inflating with a null parent gives the view no layout params, so they are set here so
        // the row fills the list's width and wraps its height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = itemView;
        mIvNoRecord = itemView.findViewById(R.id.iv_no_record);
    }

    public void setImage(int resId) {
        mIvNoRecord.setImageResource(resId);
    }
}
