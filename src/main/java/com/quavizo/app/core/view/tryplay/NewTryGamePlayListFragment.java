/*
 * Title-only screen made through a no-argument factory; it carries no arguments.
 */
package com.quavizo.app.core.view.tryplay;

import com.quavizo.app.base.TitledFragment;

/**
 * 试玩赚积分 (plain form: title bar only).
 */
public class NewTryGamePlayListFragment extends TitledFragment {

    public static NewTryGamePlayListFragment newInstance() {
        return new NewTryGamePlayListFragment();
    }

    @Override
    protected String getTitle() {
        return "试玩赚积分";
    }
}
