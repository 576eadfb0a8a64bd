/*
 * Fixed-title screen; newInstance writes the int feature into the arguments under "feature", and
 * the title is the same for every feature.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 开服表; the game type (feature) is kept in the arguments.
 */
public class ServerFragment extends TitledFragment {

    public static ServerFragment newInstance(int feature) {
        ServerFragment fragment = new ServerFragment();
        Bundle args = new Bundle();
        args.putInt("feature", feature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "开服表";
    }
}
