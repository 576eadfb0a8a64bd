/*
 * Supplies only its title to TitledFragment; it takes no arguments at all.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 我的代金券: opened from the welfare screen; its content is not part of this version.
 */
public class CouponsFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "我的代金券";
    }
}
