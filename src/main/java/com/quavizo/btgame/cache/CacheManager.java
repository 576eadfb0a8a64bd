/*
 * Stores strings as UTF-8 files named by their key inside one directory, and builds typed entries
 * on top of that by turning objects into JSON with Gson. Every getInstance call makes a new object
 * and makes sure the directory exists, so an instance holds nothing but its directory and can be
 * created freely. Reads return null for a missing or unreadable file; write failures are printed
 * and dropped.
 */
package com.quavizo.btgame.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.quavizo.btgame.AppApplication;
import com.quavizo.sdk.db.UserBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text cache: one file per key in its directory (the app's cache dir by default).
 */
public class CacheManager {

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static CacheManager getInstance() {
        return getInstance(AppApplication.getInstance().getCacheDir());
    }

    public static CacheManager getInstance(File dir) {
        dir.mkdirs();
        return new CacheManager(dir);
    }

    public void put(String key, String value) {
        try {
            // Replaces the whole file, so the last put for a key wins.
            Files.write(new File(dir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The cached text, or null. */
    public String getString(String key) {
        File file = new File(dir, key);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves an account for the game SDK of appKey, in the files dir, which clearing the cache leaves. */
    public void saveUser(UserBean user, String appKey) {
        // Uses a separate instance rooted at the files dir; the directory of this instance plays
        // no part.
        getInstance(AppApplication.getInstance().getFilesDir()).put("sdk_user_" + appKey, new Gson().toJson(user));
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }

    /** Keeps a downloaded game's data under its download url (the download task's key). */
    public void cacheDownloadData(com.quavizo.btgame.model.cachebean.CacheGameBean bean) {
        // The file name uses only the url's hashCode in hex, e.g. a hash of -1 gives
        // download_ffffffff, so lookups must pass the same url string.
        put("download_" + Integer.toHexString(bean.getGameDownloadUrl().hashCode()), new Gson().toJson(bean));
    }

    public com.quavizo.btgame.model.cachebean.CacheGameBean getCacheDownloadData(String taskKey) {
        String json = getString("download_" + Integer.toHexString(taskKey.hashCode()));
        return json == null ? null : new Gson().fromJson(json, com.quavizo.btgame.model.cachebean.CacheGameBean.class);
    }

    /** The directory this cache keeps its files in. */
    public File getCacheDir(Context context) {
        return dir;
    }
}
