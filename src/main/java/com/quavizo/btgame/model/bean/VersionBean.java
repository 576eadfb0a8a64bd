/*
 * Read-only holder of the newest version's info, as returned for checkVersion. isforce is an int
 * flag, not a boolean, and every field keeps its Java default when the reply omits it.
 */
package com.quavizo.btgame.model.bean;

/**
 * The newest app version: its code, whether the update is forced, what changed and the APK URL.
 */
public class VersionBean {

    private int vercode;
    private int isforce;
    private String updateContent;
    private String appdir;

    public int getVercode() {
        return vercode;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getAppdir() {
        return appdir;
    }
}
