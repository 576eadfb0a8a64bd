/*
 * A TitledFragment subclass that contributes only its fixed title string.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 申请记录
 */
public class RewardRecordFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "申请记录";
    }
}
