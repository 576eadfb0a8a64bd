/*
 * Read-only holder for one home-page notice or ad. Nothing in the class writes its fields, so an
 * absent value stays null, or 0 for jump_type.
 */
package com.quavizo.btgame.model.bean;

/**
 * A notice or ad of a home page: title, picture and where a tap goes (as SliderInfoBean).
 */
public class IndexAdBean {

    private String title;
    private String pic;
    private String url;
    private int jump_type;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getJump_type() {
        return jump_type;
    }
}
