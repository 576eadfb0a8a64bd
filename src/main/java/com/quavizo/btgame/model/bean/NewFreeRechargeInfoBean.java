/*
 * Holds one welfare item in two parts: server fields that can only be read, and three display
 * fields that the screen writes through setters after loading. Until they are set, rechargeType is
 * 0, enable is false and strFirstIndex is null.
 */
package com.quavizo.btgame.model.bean;

/**
 * One welfare item: a first-recharge voucher or a coupon of a game. status 0 can be received, 1
 * was received. rechargeType (2 first recharge, 3 coupon), enable and the section label are set
 * by the screen.
 */
public class NewFreeRechargeInfoBean {

    private String gameid;
    private String gamename;
    private String coupon_id;
    private String amount;
    private String title;
    private int status;

    /**
     * Defaults to 0, which is neither 2 nor 3, so a screen reading it must have set it first.
     */
    private int rechargeType;
    private boolean enable;
    private String strFirstIndex;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    /**
     * amount is a String, so it reaches the view as the server formatted it; any arithmetic on it
     * needs parsing first.
     */
    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStrFirstIndex() {
        return strFirstIndex;
    }

    public void setStrFirstIndex(String strFirstIndex) {
        this.strFirstIndex = strFirstIndex;
    }
}
