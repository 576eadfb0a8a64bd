/*
 * A titled detail screen parameterised by one int kind, which newInstance stores under "type", the
 * same key the task, coupon and footprint screens use; getTitle gives the same header for every
 * kind.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 明细: opened from the trade and rebate screens; its content is not part of this version.
 */
public class UserCurrencyDetailFragment extends TitledFragment {

    public static UserCurrencyDetailFragment newInstance(int type) {
        UserCurrencyDetailFragment fragment = new UserCurrencyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "明细";
    }
}
