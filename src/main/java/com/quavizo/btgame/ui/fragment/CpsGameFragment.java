/*
 * A TitledFragment subclass that adds nothing but its fixed title text.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * CPS游戏.
 */
public class CpsGameFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "CPS游戏";
    }
}
