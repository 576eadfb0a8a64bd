/*
 * Resolves strings, colours and drawables against the application instance, so callers need no
 * Context. AppApplication.onCreate must already have run, because it sets the instance these
 * methods read.
 */
package com.quavizo.app.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.quavizo.btgame.AppApplication;

/**
 * The app's resources by id.
 */
public class ResUtils {

    public static String getString(int resId) {
        return AppApplication.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppApplication.getInstance(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppApplication.getInstance(), resId);
    }
}
