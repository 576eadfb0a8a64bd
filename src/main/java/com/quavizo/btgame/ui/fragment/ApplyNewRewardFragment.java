/*
 * Only overrides getTitle, returning one fixed string for the title bar.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 申请新游奖励.
 */
public class ApplyNewRewardFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "申请新游奖励";
    }
}
