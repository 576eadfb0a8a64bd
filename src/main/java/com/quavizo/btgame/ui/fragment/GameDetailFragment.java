/*
 * A BaseFragment with its own layout and no presenter. newInstance stores gameid and flag in the
 * arguments, and bindView only sets up the back bar with a fixed title.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 游戏详情 of one game; gameid and the flag are kept in the arguments.
 */
public class GameDetailFragment extends BaseFragment {

    public static GameDetailFragment newInstance(String gameid, boolean flag) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle args = new Bundle();
        // The keys "gameid" and "flag" are the contract for any code that reads these arguments
        // back.
        args.putString("gameid", gameid);
        args.putBoolean("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        // Returning null means this screen works without a presenter.
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏详情";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("游戏详情");
    }
}
