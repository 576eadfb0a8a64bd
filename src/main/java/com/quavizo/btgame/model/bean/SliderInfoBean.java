/*
 * Read-only holder of one banner slide. url is a game id or a web address depending on jump_type,
 * and jump_type reads 0 when absent, which matches neither case.
 */
package com.quavizo.btgame.model.bean;

/**
 * A banner slide: its picture and title, and where a tap goes (jump_type 1: the game whose id is
 * url; 2: the web page url).
 */
public class SliderInfoBean {

    private String pic;
    private String title;
    private String url;
    private int jump_type;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getJump_type() {
        return jump_type;
    }
}
