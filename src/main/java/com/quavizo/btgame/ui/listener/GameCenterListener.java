/*
 * Extends OnGameDetail with an optional search; the default does nothing.
 */
package com.quavizo.btgame.ui.listener;

import com.quavizo.btgame.ui.inter.OnGameDetail;

/**
 * A game list screen: opens a game's detail (OnGameDetail) and its search.
 */
public interface GameCenterListener extends OnGameDetail {

    default void search() {
    }
}
