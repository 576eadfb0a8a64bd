/*
 * Loads the session user's profile from the user-info endpoint and lets the caller store it back.
 * The caller sets a UserInfoCallback, then calls getUserInfo, which reports onLoading and then
 * onSuccess with the parsed DataBean, or onError with the reply's msg or the exception text.
 * updateUserInfo is a separate step, so the caller decides whether the fresh profile replaces the
 * session's fields.
 */
package com.quavizo.app.core.vm.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.user.UserManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;

import java.lang.reflect.Type;

/**
 * Fetches the logged-in user's fresh profile and stores it as the session's user.
 */
public class UserInfoHelper {

    public interface UserInfoCallback {
        void onLoading();

        void onError(String err);

        void onSuccess(UserInfoVo.DataBean userInfo);
    }

    /**
     * Must be set before getUserInfo, which calls it without a check.
     */
    private UserInfoCallback callback;

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    /** Requests the profile; the callback gets it (or the error). */
    public void getUserInfo() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        callback.onLoading();
        ApiClient.getInstance().getUserInfo(this, user.getUsername(), user.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<UserInfoVo.DataBean>>() {
                }.getType();
                BaseBean<UserInfoVo.DataBean> bean = new Gson().fromJson(data, type);
                // A good state with null data is passed to onError with the reply's msg.
                if (bean.isStateOK() && bean.getData() != null) {
                    callback.onSuccess(bean.getData());
                } else {
                    callback.onError(bean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(String.valueOf(e));
            }
        });
    }

    public void updateUserInfo(UserInfoVo.DataBean userInfo) {
        // Merges the profile into the session user through UserManager.saveUserInfo, so fields the
        // profile lacks are kept.
        UserManager.getInstance().saveUserInfo(userInfo);
    }
}
