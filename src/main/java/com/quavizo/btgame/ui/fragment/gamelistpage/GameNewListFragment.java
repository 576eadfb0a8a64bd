/*
 * One screen with two possible titles. The one-argument newInstance delegates with isSearch set to
 * false, and getTitle picks the search title only when the stored flag is true.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 游戏列表 of one game type, or its search entry; game_type and the search flag are kept in the arguments.
 */
public class GameNewListFragment extends TitledFragment {

    public static GameNewListFragment newInstance(String game_type) {
        return newInstance(game_type, false);
    }

    public static GameNewListFragment newInstance(String game_type, boolean isSearch) {
        GameNewListFragment fragment = new GameNewListFragment();
        Bundle args = new Bundle();
        args.putString("game_type", game_type);
        args.putBoolean("isSearch", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        // getArguments() is null unless the fragment came from newInstance, so this line depends
        // on that path.
        return getArguments().getBoolean("isSearch") ? "搜索" : "游戏列表";
    }
}
