/*
 * Read-only holder of the received count; it reads 0 when the reply omits it.
 */
package com.quavizo.btgame.model.bean.innerbean.welfare;

/**
 * The answer to receiving every first-recharge voucher at once: how many were received.
 */
public class WelfareResultBean {

    private int count;

    public int getCount() {
        return count;
    }
}
