/*
 * Wraps one private SharedPreferences file, chosen by name at construction, with typed getters
 * that fall back to fixed defaults and setters that write each value on its own.
 */
package com.quavizo.btgame.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name) {
        // Every helper built with the same name reads and writes the same underlying file.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The value, or "" when unset. */
    public String getString(String key) {
        // Unset and explicitly empty values look the same to callers.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Unlike the string and boolean getters, the caller chooses the default here.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** The value, or false when unset. */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
