/*
 * Read-only holder of an invite share's title, text and link. No code here sets the fields, so any
 * missing one reads as null.
 */
package com.quavizo.btgame.model.bean;

/**
 * What an invite share carries: its title, text and link.
 */
public class InviteInfoBean {

    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
