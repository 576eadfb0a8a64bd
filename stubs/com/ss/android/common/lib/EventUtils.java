// Stand-in for an analytics SDK's register event report (a service, not rebuilt): records nothing.
package com.ss.android.common.lib;

public class EventUtils {

    public static void setRegister(String method, boolean success) {
    }
}
