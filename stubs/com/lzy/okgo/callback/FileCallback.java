// Stand-in for OkGo's FileCallback: saves the response body as destFileDir/destFileName,
// reporting downloadProgress on the main thread as it goes.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long start = System.nanoTime() / 1000000;
        long lastReport = start - PROGRESS_INTERVAL_MS;
        long current = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.nanoTime() / 1000000;
                if (now - lastReport >= PROGRESS_INTERVAL_MS || current == total) {
                    lastReport = now;
                    reportProgress(current, total, now - start);
                }
            }
        }
        return file;
    }

    private void reportProgress(long current, long total, long elapsedMs) {
        long size = total > 0 ? total : current;
        float progress = size > 0 ? (float) current / size : 1f;
        long speed = elapsedMs > 0 ? current * 1000 / elapsedMs : current;
        main.post(() -> downloadProgress(current, size, progress, speed));
    }
}
