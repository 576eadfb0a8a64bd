/*
 * Only a namespace for CouponsInfoBean; the outer class has no fields.
 */
package com.quavizo.btgame.model.bean;

/**
 * The user's coupons; CouponsInfoBean is one coupon row.
 */
public class CouponsBean {

    /**
     * Read-only coupon row; status and coupon_type are raw ints that this class does not
     * interpret, amount stays a string, and expiry is a long whose unit the caller must know.
     */
    public static class CouponsInfoBean {

        private int status;
        private int coupon_type;
        private String name;
        private String title;
        private String name2;
        private String amount;
        private long expiry;

        public int getStatus() {
            return status;
        }

        public int getCoupon_type() {
            return coupon_type;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getName2() {
            return name2;
        }

        public String getAmount() {
            return amount;
        }

        public long getExpiry() {
            return expiry;
        }
    }
}
