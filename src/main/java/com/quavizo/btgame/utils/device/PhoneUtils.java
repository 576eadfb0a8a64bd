/*
 * Works with the device dialer: checks for telephony hardware, checks whether any app handles a
 * dial intent, and opens the dialer with a number filled in. All calls use ACTION_DIAL, which
 * needs no call permission and leaves the user to place the call.
 */
package com.quavizo.btgame.utils.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Phone calls.
 */
public class PhoneUtils {

    /** True when the device has telephony hardware. */
    public static boolean hasTelephony(Context context) {
        // A device can lack telephony hardware and still have an app that handles the dial intent,
        // which is why canCall is a separate check.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** True when some app can dial a number. */
    public static boolean canCall(Context context) {
        // An empty tel: URI is enough to ask the package manager whether any activity handles
        // ACTION_DIAL.
        return dialIntent("").resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void call(Context context, String number) {
        Intent intent = dialIntent(number);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app to handle the intent this throws ActivityNotFoundException, so callers can
        // check canCall first.
        context.startActivity(intent);
    }

    private static Intent dialIntent(String number) {
        // A null number becomes an empty tel: URI rather than the text "null".
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number == null ? "" : number)));
    }
}
