/*
 * A BaseFragment list screen whose title-bar text is chosen by the caller. newInstance stores the
 * title and the int type, and bindView reads the title back.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * A titled game list of one type; title and type are kept in the arguments.
 */
public class GameListFragment extends BaseFragment {

    public static GameListFragment newInstance(String title, int type) {
        GameListFragment fragment = new GameListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The type is kept under "type" for whoever reads the arguments.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_list;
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
        // getArguments() is non-null only when the fragment was built through newInstance;
        // creating it directly would throw a NullPointerException here.
        initActionBackBarAndTitle(getArguments().getString("title"));
    }
}
