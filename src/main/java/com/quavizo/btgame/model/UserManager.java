/*
 * Singleton, created eagerly, that holds the current user; setUser and saveUserInfo store it and
 * notify observers with it, and isLogin only checks that it is non-null.
 */
package com.quavizo.btgame.model;

import com.quavizo.btgame.model.bean.UserInfoBean;

import java.util.Observable;

/**
 * The one logged-in user of the app. Observers get the new user, or null on logout.
 */
public class UserManager extends Observable {

    private static final UserManager instance = new UserManager();
    private UserInfoBean userInfo;
    private String username;

    public static UserManager getInstance() {
        return instance;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    /**
     * Passing null logs out: isLogin turns false and observers receive null.
     */
    public void setUser(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        setChanged();
        notifyObservers(userInfo);
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        setUser(userInfo);
    }

    /** The account name last used to log in. */
    public void saveUsername(String username) {
        // Kept only in memory and sends no notification.
        this.username = username;
    }
}
