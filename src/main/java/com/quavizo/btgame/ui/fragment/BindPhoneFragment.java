/*
 * Screen with a fixed title, created through newInstance. That method stores isModify and mobile
 * under those exact key names, which any reader of the arguments must match.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 绑定手机; its two arguments are kept.
 */
public class BindPhoneFragment extends TitledFragment {

    public static BindPhoneFragment newInstance(boolean isModify, String mobile) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean("isModify", isModify);
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "绑定手机";
    }
}
