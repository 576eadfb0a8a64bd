/*
 * Converts density-independent pixels to physical pixels using the display density of the given
 * context's resources, rounding to the nearest pixel.
 */
package com.quavizo.btgame.utils.common;

import android.content.Context;

/**
 * dp to px. dp2px and dpToPx are the same conversion under the two names callers use.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds instead of truncating: 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5px, where a plain cast would give 4.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
