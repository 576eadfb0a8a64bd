package com.quavizo.app.core.view.game;

import com.quavizo.app.base.TitledFragment;

/**
 * 游戏排行榜 (plain form: title bar only).
 */
public class GameRankingFragment extends TitledFragment {

    @Override
    protected String getTitle() {
        return "游戏排行榜";
    }
}
