package com.quavizo.app.core.view.community.integral;

import com.quavizo.app.base.TitledFragment;

/**
 * 积分商城 (plain form: title bar only).
 */
public class CommunityIntegralMallFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "积分商城";
    }
}
