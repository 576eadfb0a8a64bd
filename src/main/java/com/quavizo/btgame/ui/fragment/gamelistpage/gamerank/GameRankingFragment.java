/*
 * Fixed-title screen; newInstance stores the int feature under "feature", and getTitle does not
 * read it.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage.gamerank;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 游戏排行榜; the game type (feature) is kept in the arguments.
 */
public class GameRankingFragment extends TitledFragment {

    public static GameRankingFragment newInstance(int feature) {
        GameRankingFragment fragment = new GameRankingFragment();
        Bundle args = new Bundle();
        // The value read back from the arguments is whatever int the caller passed, unchecked.
        args.putInt("feature", feature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "排行榜";
    }
}
