/*
 * Titled screen with its own layout. Its body is a CoinMarketFragment, added into
 * fl_recharge_content as a child fragment.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.TitledFragment;

/**
 * 充值: the pay parent that hosts the coin market and does its navigation.
 */
public class RechargeFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "充值";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        // commitNow adds the child synchronously, so it exists when bindView returns;
        // super.bindView runs first to set up the title bar.
        getChildFragmentManager().beginTransaction().add(R.id.fl_recharge_content, new CoinMarketFragment()).commitNow();
    }
}
