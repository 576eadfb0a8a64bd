package com.quavizo.btgame.model.bean;

/**
 * The logged-in user as the API returns it.
 */
public class UserInfoBean {

    private String uid;
    private String username;
    private String token;
    private String auth;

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

    private String mob;

    public String getMob() {
        return mob;
    }
}
