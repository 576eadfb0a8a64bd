/*
 * Sends the two task-center requests for the session user and reports back through listener
 * interfaces. Each request calls onLoading first. It then gives ApiClient the presenter, the
 * user's username and token, and a DataCallback from dataCallback. That callback parses the reply
 * with the full generic type and routes data to onSuccess or a message to onError. Both requests
 * read the session user, so a user must be logged in.
 */
package com.quavizo.app.core.vm.community.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.user.UserManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;

import java.lang.reflect.Type;

/**
 * Task-center requests of the logged-in user: task status and the daily sign-in.
 */
public class TaskPresenter {

    public interface TaskStatusListener {
        void onLoading();

        void onError(String err);

        void onSuccess(TaskCenterInfo taskCenterInfo);
    }

    public interface SignListener {
        void onLoading();

        void onError(String err);

        void onSuccess(SignInfo signInfo);
    }

    public void requestTaskStatus(TaskStatusListener listener) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        // Called before the request is sent; onSuccess or onError follows from whichever callback
        // method ApiClient invokes.
        listener.onLoading();
        ApiClient.getInstance().getTaskStatus(this, user.getUsername(), user.getToken(),
                dataCallback(new TypeToken<BaseBean<TaskCenterInfo>>() {
                }.getType(), listener::onSuccess, listener::onError));
    }

    public void requestSign(SignListener listener) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        listener.onLoading();
        ApiClient.getInstance().requestSign(this, user.getUsername(), user.getToken(),
                dataCallback(new TypeToken<BaseBean<SignInfo>>() {
                }.getType(), listener::onSuccess, listener::onError));
    }

    /** Parses the reply as a BaseBean of {@code type}: its data to success, else its msg (or the request failure) to failure. */
    private static <T> DataCallback dataCallback(Type type, Receiver<T> success, Receiver<String> failure) {
        return new DataCallback() {
            @Override
            public void onData(String data) {
                // The TypeToken type carries BaseBean's type argument, so data is parsed as T and
                // not as a generic map.
                BaseBean<T> bean = new Gson().fromJson(data, type);
                // A good state with null data is reported as a failure with the reply's msg.
                if (bean.isStateOK() && bean.getData() != null) {
                    success.receive(bean.getData());
                } else {
                    failure.receive(bean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf gives the exception's toString text, or "null" for a null
                // exception.
                failure.receive(String.valueOf(e));
            }
        };
    }

    /**
     * Lets method references such as listener::onSuccess be passed to dataCallback for any result
     * type.
     */
    private interface Receiver<T> {
        void receive(T value);
    }
}
