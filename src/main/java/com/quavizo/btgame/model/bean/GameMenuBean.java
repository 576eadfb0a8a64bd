/*
 * show_bt starts at 1 and has no setter, so it stays 1 unless deserialisation overwrites it.
 */
package com.quavizo.btgame.model.bean;

/**
 * The game modules a channel shows; show_bt 0 hides the BT module (this version's 首页 tab always
 * has its BT page, so BT is shown).
 */
public class GameMenuBean {

    private int show_bt = 1;

    public int getShow_bt() {
        return show_bt;
    }
}
