// Stand-in for OkServer's DownloadService: hands out the one DownloadManager.
package com.lzy.okserver.download;

public class DownloadService {

    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null) manager = new DownloadManager();
        return manager;
    }
}
