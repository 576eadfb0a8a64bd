/*
 * Declares only a fixed title; everything else comes from TitledFragment.
 */
package com.quavizo.btgame.ui.fragment.integral;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 积分商城.
 */
public class IntegralMallFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "积分商城";
    }
}
