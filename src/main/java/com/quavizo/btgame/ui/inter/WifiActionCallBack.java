/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.quavizo.btgame.ui.inter;

public interface WifiActionCallBack {

    void onAction();
}
