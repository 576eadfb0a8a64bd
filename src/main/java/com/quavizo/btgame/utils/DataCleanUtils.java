/*
 * Measures and empties the app's cache. clearAllCache walks both cache directories through
 * deleteContents, getFolderSize sums file lengths recursively, and getFormatSize turns a byte
 * count into text.
 */
package com.quavizo.btgame.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: its size and clearing it.
 */
public class DataCleanUtils {

    /** Deletes everything in the app's cache directories (internal and external). */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // A null directory, or one that cannot be listed, ends the walk here, so a missing
        // external cache is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory is emptied before its own delete, because File.delete fails on a
                // directory that still has contents; the two cache roots themselves are never
                // deleted.
                deleteContents(file);
            }
            file.delete();
        }
    }

    /** Bytes of all files under file (0 when it does not exist). */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return file != null && file.isFile() ? file.length() : 0;
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /** A byte count as text: under 1 KB "0K", else KB, MB, GB or TB with two decimals. */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // For 3,145,728 bytes, kb starts at 3072, one division gives 3 with unit MB, and the
        // result is "3.00MB"; TB is the largest unit, so bigger sizes stay in TB.
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
