/*
 * Keeps FilterOptionAdapter's selection and label handling and swaps only the row layout; the root
 * of item_filter_letter must also be a TextView.
 */
package com.quavizo.btgame.adapter;

import android.content.Context;

import com.quavizo.btgame.R;

import java.util.List;

/**
 * The first-letter popup's letters ("label@value" strings, the label shown); the tapped one stays selected.
 */
public class LetterFilterAdapter extends FilterOptionAdapter {

    public LetterFilterAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_filter_letter;
    }
}
