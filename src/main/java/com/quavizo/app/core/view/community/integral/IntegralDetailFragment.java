/*
 * A TitledFragment whose only content is its fixed title text.
 */
package com.quavizo.app.core.view.community.integral;

import com.quavizo.app.base.TitledFragment;

/**
 * 积分明细 (plain form: title bar only).
 */
public class IntegralDetailFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "积分明细";
    }
}
