/*
 * Keeps a single download progress notification shared through one instance. doNotify posts or
 * replaces it under a fixed id, and cancelNotify removes it. cancelNotify works only after some
 * doNotify call has stored the NotificationManager.
 */
package com.quavizo.btgame.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lzy.okserver.download.DownloadInfo;
import com.quavizo.btgame.R;

/**
 * The download's notification: the game's name and its progress; cancelled on failure.
 */
public class DownloadNotifyManager {

    private static final String CHANNEL = "download";
    private static final int NOTIFY_ID = 0x2001;
    private static final DownloadNotifyManager instance = new DownloadNotifyManager();
    /**
     * Stays null until the first doNotify, so a cancelNotify before any notify does nothing.
     */
    private NotificationManager manager;

    public static DownloadNotifyManager getInstance() {
        return instance;
    }

    public void doNotify(Context context, String gameName, DownloadInfo info) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating the same channel id again on each
        // call is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // Treats the progress as a fraction: 0.456 × 100 = 45.6, and the cast truncates it to 45.
        int percent = (int) (info.getProgress() * 100);
        // The fixed id makes each call replace the previous notification, and setOnlyAlertOnce
        // keeps those updates from alerting again.
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_placeholder_vertical)
                .setContentTitle(gameName)
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .build());
    }

    public void cancelNotify() {
        if (manager != null) manager.cancel(NOTIFY_ID);
    }
}
