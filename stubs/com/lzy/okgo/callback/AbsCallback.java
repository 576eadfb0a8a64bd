// Stand-in for OkGo's AbsCallback: converts the response off the main thread, then reports on it.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /** Progress of a download, on the main thread: bytes so far, total, fraction 0..1, bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
