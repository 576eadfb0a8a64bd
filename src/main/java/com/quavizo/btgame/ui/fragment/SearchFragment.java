/*
 * Fixed-title screen; newInstance stores the game type under "game_type" for readers of the
 * arguments, while the title stays constant.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 搜索 of one game type; game_type is kept in the arguments.
 */
public class SearchFragment extends TitledFragment {

    public static SearchFragment newInstance(String game_type) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("game_type", game_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "搜索";
    }
}
