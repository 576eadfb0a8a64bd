/*
 * Read-only holder of the balance as a double; it reads 0.0 when absent.
 */
package com.quavizo.btgame.model.bean.innerbean;

/**
 * The user's withdrawable balance.
 */
public class BalanceBean {

    private double balance;

    public double getBalance() {
        return balance;
    }
}
