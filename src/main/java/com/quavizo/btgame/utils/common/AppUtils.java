/*
 * A lazily created singleton that reads this package's version from the package manager, plus a
 * static launcher for the installer. getInstance keeps the application context, so the instance
 * never holds on to an activity, and the version getters fall back to "" and 0 when the lookup
 * fails.
 */
package com.quavizo.btgame.utils.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * This app's version, and installing a downloaded APK.
 */
public class AppUtils {

    private static AppUtils instance;

    private final Context context;

    private AppUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads calling it first cannot create two instances; the Context of
     * every later call is ignored.
     */
    public static synchronized AppUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AppUtils(context);
        }
        return instance;
    }

    /** versionName of this package, "" if it has none. */
    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of this package, 0 if unknown. */
    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null only on NameNotFoundException, and both getters check for that null.
     */
    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the system installer for the APK file at apkPath. */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        // A missing file returns silently instead of opening the installer on nothing.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
