/*
 * A titled screen with no arguments; only getTitle is overridden, to supply the fixed header.
 */
package com.quavizo.btgame.ui.fragment.user;

import com.quavizo.btgame.base.TitledFragment;

/**
 * The user's labels (a plain screen: it edits nothing, so it answers no result).
 */
public class PersonalizedSettingFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "个性标签";
    }
}
