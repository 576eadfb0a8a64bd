// Stand-in for the customer-service SDK's Unicorn entry (com.qiyukf.unicorn): a plain stand-in;
// the online service is not part of this build, so opening it only logs the request.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "customer service requested: " + title + ", group " + source.groupId);
    }

    public static void logout() {
        Log.i("Unicorn", "logout");
    }
}
