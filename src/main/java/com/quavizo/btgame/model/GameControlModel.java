/*
 * Singleton, created eagerly, that owns a single GameMenuBean; getGameMenuBean always returns that
 * same object, so every caller reads the same menu values.
 */
package com.quavizo.btgame.model;

import com.quavizo.btgame.model.bean.GameMenuBean;

/**
 * Holds the game menu, which game modules the screens show.
 */
public class GameControlModel {

    private static final GameControlModel instance = new GameControlModel();
    private final GameMenuBean gameMenuBean = new GameMenuBean();

    public static GameControlModel getInstance() {
        return instance;
    }

    public GameMenuBean getGameMenuBean() {
        return gameMenuBean;
    }
}
