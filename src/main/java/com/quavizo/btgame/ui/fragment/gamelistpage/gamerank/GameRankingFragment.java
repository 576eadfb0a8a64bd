package com.quavizo.btgame.ui.fragment.gamelistpage.gamerank;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 游戏排行榜; the game type (feature) is kept in the arguments.
 */
public class GameRankingFragment extends BaseFragment {

    public static GameRankingFragment newInstance(int feature) {
        GameRankingFragment fragment = new GameRankingFragment();
        Bundle args = new Bundle();
        args.putInt("feature", feature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_ranking;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏排行榜";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("排行榜");
    }
}
