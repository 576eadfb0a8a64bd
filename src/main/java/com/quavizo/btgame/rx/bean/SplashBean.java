/*
 * Gson fills both fields from the reply; with no setters they come only from parsing and stay null
 * if absent.
 */
package com.quavizo.btgame.rx.bean;

/**
 * Splash image and the page its tap opens.
 */
public class SplashBean {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
