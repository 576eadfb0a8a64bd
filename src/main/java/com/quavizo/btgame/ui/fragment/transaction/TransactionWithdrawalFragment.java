/*
 * A titled withdrawal screen whose single input, the balance, newInstance stores as a float under
 * "balance", so it has to be read back with getFloat; getTitle gives the fixed header.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 提现: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionWithdrawalFragment extends TitledFragment {

    public static TransactionWithdrawalFragment newInstance(float balance) {
        TransactionWithdrawalFragment fragment = new TransactionWithdrawalFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("balance", balance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "提现";
    }
}
