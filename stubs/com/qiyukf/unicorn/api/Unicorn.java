// Stand-in for the customer-service SDK (a service, not rebuilt): its calls do nothing here.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    /** Ends the customer-service session of the current user. */
    public static void logout() {
    }

    /** Opens the online customer-service chat for this source. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
