/*
 * Read-only holder of one rolling-text line. gameid is kept as a String and is null when the reply
 * lacks it.
 */
package com.quavizo.btgame.model.bean;

/**
 * One line of the home page's rolling text: the text shown and the game it opens.
 */
public class RollDataBean {
    private String gameid;
    private String title;

    public String getGameid() {
        return gameid;
    }

    public String getTitle() {
        return title;
    }
}
