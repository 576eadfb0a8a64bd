// Stand-in for the customer-service SDK (a service, not rebuilt): its calls do nothing here.
package com.qiyukf.unicorn.api;

public class Unicorn {

    /** Ends the customer-service session of the current user. */
    public static void logout() {
    }
}
