/*
 * Plain holder filled from the invite reply; ShareHelper builds its shared text from these.
 */
package com.quavizo.app.core.data.model.invite;

/**
 * The user's invite link and its share text.
 */
public class InviteDataInfoVo {
    public String title;
    public String description;
    public String url;
}
