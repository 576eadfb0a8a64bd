/*
 * Read-only row for the free-first-charge list.
 */
package com.quavizo.btgame.model.bean;

/**
 * A game with a free first charge: icon, name, its new server's start time (Unix seconds) and
 * whether the user can still claim it.
 */
public class FreeRechargeInfoBean {
    private String gameicon;
    private String gamename;
    /**
     * Seconds held as a string; for a Java Date, parse it and multiply by 1000, e.g. "1500"
     * becomes 1500000 ms.
     */
    private String begintime;
    private boolean canFreeRecharge;

    public String getGameicon() {
        return gameicon;
    }

    public String getGamename() {
        return gamename;
    }

    public String getBegintime() {
        return begintime;
    }

    public boolean isCanFreeRecharge() {
        return canFreeRecharge;
    }
}
