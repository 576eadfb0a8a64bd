// Stand-in for OkServer's DownloadManager: downloads files over OkHttp into the app's download
// folder, one worker thread per task, with pause (the task stops and becomes NONE, keeping what it
// has), resume from there (a Range request) and restart. Listeners are called on the main thread.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private final Map<String, DownloadInfo> tasks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadManager() {
    }

    public synchronized DownloadInfo getDownloadInfo(String taskKey) {
        return tasks.get(taskKey);
    }

    public String getTargetFolder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Starts (or, for a known task not running, resumes) the download of request's url. */
    public synchronized void addTask(String fileName, String taskTag, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = tasks.get(taskTag);
        if (info == null) {
            info = new DownloadInfo();
            // The task tag becomes the download URL, and run fetches from it; the request argument
            // is stored but never read, so its URL and headers have no effect, unlike OkServer,
            // which downloads with that request.
            info.url = taskTag;
            info.fileName = fileName;
            // The name always gets ".apk" appended here, while OkServer saves under the file name
            // as given.
            info.targetPath = new File(getTargetFolder(), fileName + ".apk").getPath();
            tasks.put(taskTag, info);
        }
        info.request = request;
        info.listener = listener;
        if (info.state == DOWNLOADING || info.state == WAITING) return;
        start(info);
    }

    public synchronized void pauseTask(String taskKey) {
        DownloadInfo info = tasks.get(taskKey);
        if (info != null && (info.state == DOWNLOADING || info.state == WAITING)) info.state = PAUSE;
    }

    /** Downloads the task again from its first byte. */
    public synchronized void restartTask(String taskKey) {
        DownloadInfo info = tasks.get(taskKey);
        if (info == null || info.state == DOWNLOADING || info.state == WAITING) return;
        new File(info.targetPath).delete();
        info.downloadLength = 0;
        start(info);
    }

    private void start(DownloadInfo info) {
        info.state = WAITING;
        // Every task gets its own thread at once, so WAITING lasts only until the request is sent;
        // OkServer runs tasks on a thread pool of limited size, where a task can stay WAITING
        // while others run.
        Thread worker = new Thread(() -> run(info), "download-" + info.fileName);
        worker.setDaemon(true);
        worker.start();
    }

    private void run(DownloadInfo info) {
        File target = new File(info.targetPath);
        long have = target.exists() ? target.length() : 0;
        Request request = new Request.Builder().url(info.url).header("Range", "bytes=" + have + "-").build();
        try (Response response = com.lzy.okgo.OkGo.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            boolean partial = response.code() == 206;
            if (!partial) have = 0;
            long length = response.body().contentLength();
            info.totalLength = length < 0 ? -1 : have + length;
            info.downloadLength = have;
            info.state = DOWNLOADING;
            post(info, l -> l.onProgress(info));
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target, partial)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.state == PAUSE) {
                        // A paused task ends in NONE here, while OkServer leaves it in PAUSE and
                        // reports that state to the listener.
                        info.state = NONE;
                        post(info, l -> l.onProgress(info));
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.downloadLength += n;
                    post(info, l -> l.onProgress(info));
                }
            }
            info.totalLength = info.downloadLength;
            info.state = FINISH;
            post(info, l -> l.onFinish(info));
        } catch (Exception e) {
            info.state = ERROR;
            post(info, l -> l.onError(info, String.valueOf(e.getMessage()), e));
        }
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(DownloadInfo info, Call call) {
        main.post(() -> {
            DownloadListener listener = info.listener;
            if (listener != null) call.on(listener);
        });
    }
}
