package com.quavizo.app.core.f;

import android.content.Context;

/**
 * Display density (px per dp).
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
