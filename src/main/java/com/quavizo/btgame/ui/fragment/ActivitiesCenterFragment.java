/*
 * Supplies just a fixed title string to its TitledFragment base class.
 */
package com.quavizo.btgame.ui.fragment;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 活动中心.
 */
public class ActivitiesCenterFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "活动中心";
    }
}
