/*
 * Wraps one private SharedPreferences file, opened by name through the application instance. Reads
 * and writes go to that file only.
 */
package com.quavizo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavizo.btgame.AppApplication;

/**
 * SharedPreferences file by name.
 */
public class SpHelper {

    private final SharedPreferences prefs;

    public SpHelper(String name) {
        prefs = AppApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call returns without waiting.
        prefs.edit().putBoolean(key, value).apply();
    }
}
