// Stand-in for OkServer's DownloadInfo: one download task's url (its key), target file, sizes,
// state and listener.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

public class DownloadInfo {

    String url;
    String fileName;
    String targetPath;
    BaseRequest request;
    volatile int state = DownloadManager.NONE;
    volatile long downloadLength;
    volatile long totalLength;
    volatile DownloadListener listener;

    /**
     * In this stub this is the task tag given to addTask, the same as getTaskKey; OkServer returns
     * the request's URL.
     */
    public String getUrl() {
        return url;
    }

    public String getTaskKey() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getState() {
        return state;
    }

    /** 0..1 */
    public float getProgress() {
        return totalLength <= 0 ? 0 : (float) downloadLength / totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
