/*
 * Both methods return the framework inflater for the given Context and keep no state, so views are
 * inflated with that Context's theme.
 */
package com.quavizo.btgame.utils;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * from and getInflater are the same call under the two names callers use.
 */
public class LayoutInflaterUtils {

    public static LayoutInflater from(Context context) {
        return LayoutInflater.from(context);
    }

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }
}
