package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 充值
 */
public class RechargeFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "充值";
    }
}
