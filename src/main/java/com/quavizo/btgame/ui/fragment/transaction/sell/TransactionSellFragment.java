/*
 * A titled selling screen whose one input, the goods id, newInstance stores under "gid", the same
 * key the goods-detail and purchase screens use; getTitle supplies the fixed header.
 */
package com.quavizo.btgame.ui.fragment.transaction.sell;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 出售: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionSellFragment extends TitledFragment {

    public static TransactionSellFragment newInstance(String gid) {
        TransactionSellFragment fragment = new TransactionSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "出售";
    }
}
