/*
 * Title-only screen; newInstance saves the int type under "type", and getTitle returns the same
 * text for every type.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 修改密码 (plain form: title bar only).
 */
public class ModifyPasswordFragment extends TitledFragment {

    public static ModifyPasswordFragment newInstance(int type) {
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "修改密码";
    }
}
