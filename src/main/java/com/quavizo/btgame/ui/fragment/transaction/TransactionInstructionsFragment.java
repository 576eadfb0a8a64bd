/*
 * A titled screen that takes no arguments and only supplies its fixed header text through
 * getTitle.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 交易须知: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionInstructionsFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "交易须知";
    }
}
