/*
 * Fixed-title TitledFragment; it takes no arguments and adds no further behaviour.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 个人中心, from the menu of the 我的 page
 */
public class PersonalFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "个人中心";
    }
}
