/*
 * Shared Observable, created eagerly, that holds the menu list; setMenuData stores it and notifies
 * observers with the Integer MENU_CHANGED.
 */
package com.quavizo.btgame.model;

import java.util.List;
import java.util.Observable;

/**
 * App state that screens observe; a new menu notifies MENU_CHANGED.
 */
public class AppStateManager extends Observable {

    public static final int MENU_CHANGED = 4369;
    private static final AppStateManager instance = new AppStateManager();
    private List<String> menuData;

    public static AppStateManager getInstance() {
        return instance;
    }

    public List<String> getMenuData() {
        return menuData;
    }

    public void setMenuData(List<String> menuData) {
        this.menuData = menuData;
        // Observable drops notifyObservers unless the changed flag is set first.
        setChanged();
        notifyObservers(MENU_CHANGED);
    }
}
