/*
 * Mutable record of a downloaded game. It has a setter for every field, so the app can build one
 * itself rather than only reading a reply. Every field is a String and starts null.
 */
package com.quavizo.btgame.model.cachebean;

/**
 * A downloaded game as the app keeps it: name, icon, download url, id and package name.
 */
public class CacheGameBean {

    private String gamename;
    private String gameicon;
    private String gameDownloadUrl;
    private String gameid;
    /**
     * The package name is what identifies the installed app on an Android device. It is null until
     * setGamePackageName is called.
     */
    private String gamePackageName;

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }
}
