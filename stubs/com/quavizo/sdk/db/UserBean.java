// Stand-in for the game SDK's saved-account record: an account, its password and when it was saved.
package com.quavizo.sdk.db;

public class UserBean {

    private String username;
    private String password;
    private long time;

    public UserBean(String username, String password, long time) {
        this.username = username;
        this.password = password;
        this.time = time;
    }
}
