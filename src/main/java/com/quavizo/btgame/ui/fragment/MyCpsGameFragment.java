/*
 * Fixed-title TitledFragment; getTitle is its only override in this class.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 我的CPS游戏
 */
public class MyCpsGameFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "我的CPS游戏";
    }
}
