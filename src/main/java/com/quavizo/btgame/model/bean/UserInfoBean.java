/*
 * Read-only view of the logged-in user: account identity and token first, then profile values,
 * then identity fields. ApiClient.withUser reads username and token from the instance that
 * UserManager holds, and uses them to sign requests.
 */
package com.quavizo.btgame.model.bean;

/**
 * The logged-in user as the API returns it.
 */
public class UserInfoBean {

    private String uid;
    private String username;
    /**
     * Sent together with username on every request that withUser builds. A null token goes into
     * the form as an empty string.
     */
    private String token;
    private String auth;
    private String mob;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getAuth() {
        return auth;
    }

    /** The bound mobile number, empty when none. */
    public String getMob() {
        return mob;
    }

    private String user_nickname;
    private String user_icon;
    private int user_level;
    /**
     * integral is an int, while pingtaibi and gold are Strings, so those two keep the server's own
     * formatting and need parsing before any arithmetic.
     */
    private int integral;
    private String pingtaibi;
    private String paypassword;

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getIntegral() {
        return integral;
    }

    public String getPingtaibi() {
        return pingtaibi;
    }

    public String getPaypassword() {
        return paypassword;
    }

    private String sfzname;
    private String sfzid;

    public String getSfzname() {
        return sfzname;
    }

    public String getSfzid() {
        return sfzid;
    }

    private String gold;

    public String getGold() {
        return gold;
    }
}
