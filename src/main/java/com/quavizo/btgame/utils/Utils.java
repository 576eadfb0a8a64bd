/*
 * Two static pass-throughs to DateUtil, so the clipboard and time results, including false for
 * null input, match it exactly.
 */
package com.quavizo.btgame.utils;

import android.content.Context;

/**
 * Clipboard and time helpers of the older screens; the same jobs as in DateUtil.
 */
public class Utils {

    public static boolean copyString(Context context, String text) {
        return DateUtil.copyToClipboard(context, text);
    }

    public static String formatTimeStamp(long millis, String pattern) {
        return DateUtil.format(millis, pattern);
    }
}
