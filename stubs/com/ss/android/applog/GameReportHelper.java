// Stand-in for an analytics SDK's register event report (a service, not rebuilt): records nothing.
package com.ss.android.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
    }
}
