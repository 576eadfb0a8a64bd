// Stand-in for an analytics SDK's event call (a service, not rebuilt): records nothing.
package com.ss.android.a.e;

public class b_2 {

    public static void b(String method, boolean success) {
    }
}
