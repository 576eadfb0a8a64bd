/*
 * A TitledFragment whose only own behaviour is returning its fixed title.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 账号安全
 */
public class AccountSecurityFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "账号安全";
    }
}
