/*
 * Only getTitle is overridden here, returning a constant title string.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 折扣说明.
 */
public class StrategyDiscountFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "折扣说明";
    }
}
