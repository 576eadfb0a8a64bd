package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 游戏列表 of one game type, or its search entry; game_type and the search flag are kept in the arguments.
 */
public class GameNewListFragment extends BaseFragment {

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
    public int getContentLayout() {
        return R.layout.fragment_game_new_list;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏列表";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle(getArguments().getBoolean("isSearch") ? "搜索" : "游戏列表");
    }
}
