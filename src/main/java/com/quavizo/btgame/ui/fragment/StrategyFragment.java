/*
 * Fixed-title TitledFragment with no arguments and no other own code.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 攻略.
 */
public class StrategyFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "攻略";
    }
}
