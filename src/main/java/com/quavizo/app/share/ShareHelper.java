/*
 * Builds a plain-text send intent from the invite data and opens the system chooser on the
 * activity given at construction.
 */
package com.quavizo.app.share;

import android.app.Activity;
import android.content.Intent;

import com.quavizo.app.core.data.model.invite.InviteDataInfoVo;

/**
 * Shares the invite link through the system share sheet.
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(InviteDataInfoVo info) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, info.title)
                .putExtra(Intent.EXTRA_TEXT, info.description + " " + info.url);
        // createChooser shows the app picker every time, titled with the invite title.
        activity.startActivity(Intent.createChooser(intent, info.title));
    }
}
