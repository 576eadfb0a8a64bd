/*
 * Defines nothing beyond the constant title shown by its TitledFragment base.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 转游.
 */
public class ZhuanYouFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "转游";
    }
}
