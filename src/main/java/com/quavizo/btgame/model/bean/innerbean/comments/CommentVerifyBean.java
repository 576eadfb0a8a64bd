/*
 * Read-only holder of one comment's review state. verify_status and is_modify are int flags, so an
 * absent value reads 0, which is neither the passed nor the rejected code.
 */
package com.quavizo.btgame.model.bean.innerbean.comments;

/**
 * Review state of one of the user's comments: 1 passed, -1 rejected; is_modify says whether it may
 * still be edited.
 */
public class CommentVerifyBean {
    private String gamename;
    /**
     * release_time is kept as a String, as the server sends it, unlike the long time of
     * UserInteractionBean.
     */
    private String release_time;
    private int verify_status;
    private String reason;
    private String gameid;
    private String game_type;
    private int is_modify;

    public String getGamename() {
        return gamename;
    }

    public String getRelease_time() {
        return release_time;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public String getReason() {
        return reason;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGame_type() {
        return game_type;
    }

    public int getIs_modify() {
        return is_modify;
    }
}
