/*
 * Read-only holder for one reply or like on the user's comment. time is a long whose unit the
 * class does not fix, and it reads 0 when absent.
 */
package com.quavizo.btgame.model.bean;

/**
 * One comment interaction of the user: someone replied to or liked the user's comment.
 */
public class UserInteractionBean {

    private String comment_id;
    private String nickname;
    private String content;
    private long time;

    public String getComment_id() {
        return comment_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
