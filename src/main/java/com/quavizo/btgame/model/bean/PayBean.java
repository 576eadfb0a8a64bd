/*
 * Read-only holder of the order id a payment reply returns; it is null if absent.
 */
package com.quavizo.btgame.model.bean;

/**
 * Reply of a payment: the order it made.
 */
public class PayBean {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
