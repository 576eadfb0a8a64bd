/*
 * Fetches the session user's invite data and delivers the outcome as an event under the given key
 * on EventManager, not to a callback. A screen observing that key gets it in
 * BaseFragment.onStateEvent, where an InviteDataInfoVo is shared and a String is toasted as an
 * error.
 */
package com.quavizo.app.core.vm.community.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.invite.InviteDataInfoVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.user.UserManager;
import com.quavizo.app.utils.EventManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;

import java.lang.reflect.Type;

/**
 * Task-center data delivered as state events: the reply is posted under the screen's state key.
 */
public class TaskViewModel {

    /** Posts the user's InviteDataInfoVo, or the error text, under stateKey. */
    public void getInviteData(String stateKey) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        ApiClient.getInstance().getInviteData(this, user.getUsername(), user.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<InviteDataInfoVo>>() {
                }.getType();
                BaseBean<InviteDataInfoVo> bean = new Gson().fromJson(data, type);
                // A good state posts the data, which may be null, so observers only dismiss their
                // loader; any other state posts msg as text. Observers tell the two apart by type.
                EventManager.getInstance().post(stateKey, bean.isStateOK() ? bean.getData() : bean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                // Request failures also reach observers as text, so the screen toasts the
                // exception's description.
                EventManager.getInstance().post(stateKey, String.valueOf(e));
            }
        });
    }
}
