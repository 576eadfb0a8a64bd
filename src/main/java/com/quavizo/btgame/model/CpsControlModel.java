package com.quavizo.btgame.model;

import com.quavizo.btgame.event.CpsControlEvent;

import java.util.Observable;

/**
 * Tells the screens that the CPS switch changed, with a CpsControlEvent.
 */
public class CpsControlModel extends Observable {

    private static final CpsControlModel instance = new CpsControlModel();

    public static CpsControlModel getInstance() {
        return instance;
    }

    public void notifyCpsChanged() {
        setChanged();
        notifyObservers(new CpsControlEvent());
    }
}
