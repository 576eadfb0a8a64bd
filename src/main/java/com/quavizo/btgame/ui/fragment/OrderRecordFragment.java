/*
 * Nothing but a constant title string is defined on top of TitledFragment.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 订单记录
 */
public class OrderRecordFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "订单记录";
    }
}
