/*
 * Chooses the directory for downloads, preferring the app's external downloads folder and falling
 * back to a folder in internal storage. The directory is created on demand, so callers always get
 * a path to use.
 */
package com.quavizo.btgame.utils.common;

import android.content.Context;
import android.os.Environment;

import com.quavizo.btgame.AppApplication;

import java.io.File;

/**
 * Where downloads are saved.
 */
public class StorageUtils {

    /**
     * The app's external download directory, or files/download in internal storage when there is
     * no external storage. The directory is created if missing.
     */
    public static String getDownloadPath() {
        // The application-wide context is used, so callers need not pass one in.
        Context context = AppApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, which selects the
        // internal fallback.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
