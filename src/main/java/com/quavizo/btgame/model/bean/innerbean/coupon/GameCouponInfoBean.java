/*
 * Holds one game coupon. Only status is writable, so a caller can mark the item as received in
 * place without reloading the list.
 */
package com.quavizo.btgame.model.bean.innerbean.coupon;

/**
 * One coupon of a game: its amount, name and use condition; status 10 once the user received it.
 */
public class GameCouponInfoBean {

    /**
     * coupon_id is the value that ApiClient.receiveCoupon posts. amount and use_cdt are Strings
     * shown as sent.
     */
    private String coupon_id;
    private String coupon_name;
    private String amount;
    private String use_cdt;
    private int status;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getUse_cdt() {
        return use_cdt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
