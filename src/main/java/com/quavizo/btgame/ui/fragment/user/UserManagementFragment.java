/*
 * A titled coupon screen whose only argument is an int kind, which newInstance stores under
 * "type"; getTitle returns the same fixed header whatever kind was passed.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 我的代金券: opened from the coupon screens; its content is not part of this version.
 */
public class UserManagementFragment extends TitledFragment {

    public static UserManagementFragment newInstance(int type) {
        UserManagementFragment fragment = new UserManagementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "我的代金券";
    }
}
