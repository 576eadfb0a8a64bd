/*
 * Returns pixels per dp from the context's display metrics; for example, 2.0 means 1 dp is 2 px.
 */
package com.quavizo.app.utils;

import android.content.Context;

/**
 * Display density (px per dp).
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
