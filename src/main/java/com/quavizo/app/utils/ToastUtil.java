/*
 * All three methods pass the text unchanged to ToastUtils.show, so plain, error and warning toasts
 * look the same.
 */
package com.quavizo.app.utils;

import com.quavizo.btgame.utils.ToastUtils;

/**
 * Toasts of the task-center code: plain, error and warning.
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }

    public static void error(String msg) {
        ToastUtils.show(msg);
    }

    public static void warning(String msg) {
        ToastUtils.show(msg);
    }
}
