/*
 * Maps the task center's user model onto the session held by the app's main UserManager. It
 * converts between UserInfoBean and UserInfoVo.DataBean through Gson JSON trees, so fields with
 * equal JSON names carry over and others are dropped. It also fills the level badge views.
 */
package com.quavizo.app.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.UserInfoBean;

import java.util.Map;

/**
 * The task-center code's view of the one logged-in user: reads and writes the session of
 * {@link com.quavizo.btgame.model.UserManager}.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();
    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return com.quavizo.btgame.model.UserManager.getInstance().isLogin();
    }

    /** The logged-in user with the task center's fields, or null when logged out. */
    public UserInfoVo.DataBean getUserInfo() {
        UserInfoBean user = com.quavizo.btgame.model.UserManager.getInstance().getUserInfo();
        // Converts through a JSON tree, so each call returns a new DataBean, and later changes to
        // it do not reach the session until saveUserInfo is called.
        return user == null ? null : gson.fromJson(gson.toJsonTree(user), UserInfoVo.DataBean.class);
    }

    /** Stores the profile's fields into the logged-in user (its other fields are kept). */
    public void saveUserInfo(UserInfoVo.DataBean userInfo) {
        UserInfoBean user = com.quavizo.btgame.model.UserManager.getInstance().getUserInfo();
        JsonObject merged = user == null ? new JsonObject() : gson.toJsonTree(user).getAsJsonObject();
        // Each profile field overwrites the same key. Gson leaves null fields out of the tree by
        // default, so a null in userInfo keeps the session's value, and a username of "b" replaces
        // "a" while other keys stay.
        for (Map.Entry<String, JsonElement> field : gson.toJsonTree(userInfo).getAsJsonObject().entrySet()) {
            merged.add(field.getKey(), field.getValue());
        }
        // The merged tree becomes a new UserInfoBean that replaces the session user.
        com.quavizo.btgame.model.UserManager.getInstance().setUser(gson.fromJson(merged, UserInfoBean.class));
    }

    /** Level badge: "Lv.N" with a colour per level; the VIP mark only when isShow. */
    public static void setVipView(boolean isShow, int userLevel, ImageView levelPic, TextView levelText, ImageView vipMark) {
        levelText.setText("Lv." + userLevel);
        // Level 1 and above shows the "on" icon; 0 or below shows the "off" icon.
        levelPic.setImageResource(userLevel > 0 ? R.drawable.ic_user_level_on : R.drawable.ic_user_level_off);
        vipMark.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
