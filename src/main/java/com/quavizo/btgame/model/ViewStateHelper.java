/*
 * Shared Observable whose static update sets the changed flag and broadcasts any argument, null
 * included, to every registered observer.
 */
package com.quavizo.btgame.model;

import java.util.Observable;

/**
 * Tells the views observing it that their state (login, profile) may have changed.
 */
public class ViewStateHelper extends Observable {

    private static final ViewStateHelper instance = new ViewStateHelper();

    public static ViewStateHelper getInstance() {
        return instance;
    }

    public static void update(Object arg) {
        instance.setChanged();
        instance.notifyObservers(arg);
    }
}
