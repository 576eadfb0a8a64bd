/*
 * Holds a sign-in reply parsed by Gson: the points earned and an optional coupon with its end
 * time. getString turns that end time into the coupon dialog's validity text.
 */
package com.quavizo.app.core.vm.community.task.data;

import com.quavizo.btgame.utils.DateUtil;

/**
 * Reply of a sign-in: the points earned and, some days, a coupon.
 */
public class SignInfo {
    public int integral;
    public Ticket code_info;

    /** A coupon's validity text from its end time in seconds. */
    public static String getString(long cdt) {
        // cdt is multiplied by 1000, so seconds become milliseconds before formatting; for
        // example, 86400 becomes 86400000.
        return "有效期至" + DateUtil.format(cdt * 1000, "yyyy-MM-dd");
    }

    public static class Ticket {
        public String coupon_name;
        public long cdt;
    }
}
