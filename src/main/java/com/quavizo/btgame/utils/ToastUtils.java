/*
 * Static pass-throughs to UIHelper.showToast for text or a string resource; show and showToast
 * behave the same for text.
 */
package com.quavizo.btgame.utils;

/**
 * Toasts through {@link UIHelper}, which AppApplication initialises.
 */
public class ToastUtils {

    public static void show(CharSequence msg) {
        UIHelper.showToast(msg);
    }

    public static void show(int res) {
        UIHelper.showToast(res);
    }

    public static void showToast(CharSequence msg) {
        UIHelper.showToast(msg);
    }
}
