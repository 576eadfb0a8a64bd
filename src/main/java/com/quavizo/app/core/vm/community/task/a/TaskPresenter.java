package com.quavizo.app.core.vm.community.task.a;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.i.UserManager;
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
        listener.onLoading();
        ApiClient.getInstance().getTaskStatus(this, user.getUsername(), user.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<TaskCenterInfo>>() {
                }.getType();
                BaseBean<TaskCenterInfo> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK() && bean.getData() != null) {
                    listener.onSuccess(bean.getData());
                } else {
                    listener.onError(bean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onError(String.valueOf(e));
            }
        });
    }

    public void requestSign(SignListener listener) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        listener.onLoading();
        ApiClient.getInstance().requestSign(this, user.getUsername(), user.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<SignInfo>>() {
                }.getType();
                BaseBean<SignInfo> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK() && bean.getData() != null) {
                    listener.onSuccess(bean.getData());
                } else {
                    listener.onError(bean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onError(String.valueOf(e));
            }
        });
    }
}
