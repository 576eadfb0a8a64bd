/*
 * Static helpers that share no state except the compiled pattern: time formatting, fixed-scale
 * number text, a Chinese-character test, copying to the clipboard, an install check, and the
 * display density under three names.
 */
package com.quavizo.btgame.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers: time formatting, prices, clipboard, installed apps, display density.
 */
public class DateUtil {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern; non-letter text such as
     * "今日HH:mm新服" stays literal.
     */
    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is made on every call, in the default locale and time zone, so
        // callers on different threads never share one instance.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * value with scale decimals, rounded by a BigDecimal rounding mode (1 = ROUND_DOWN), e.g.
     * formatPrice(190f, 2, 1) is "190.00".
     */
    public static String formatPrice(float value, int scale, int roundingMode) {
        // The float goes through String.valueOf first, so the BigDecimal gets the float's short
        // decimal text and not its binary expansion: 0.1f stays 0.1 rather than
        // 0.100000001490116...
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.valueOf(roundingMode)).toPlainString();
    }

    /** True when the text has at least one Chinese character. */
    public static boolean containsChinese(String text) {
        // find, not matches: one such character anywhere in the text is enough, and null gives
        // false.
        return text != null && CHINESE.matcher(text).find();
    }

    /** Copies the text as plain text; false if there is nothing to copy or no clipboard. */
    public static boolean copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // "text" is only the clip's label; the copied content is the given text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Same lookup as ApkUtils.isAvailable: a package that is found counts as installed, and
     * NameNotFoundException means it is not.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Display density (px per dp). getScaleRatio and getScreenScale are the same value. */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScaleRatio(Context context) {
        return getDensity(context);
    }

    public static float getScreenScale(Context context) {
        return getDensity(context);
    }
}
