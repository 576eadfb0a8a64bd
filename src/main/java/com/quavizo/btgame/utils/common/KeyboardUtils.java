/*
 * Hides the soft keyboard by asking the system input method service to close whatever input
 * belongs to a view's window.
 */
package com.quavizo.btgame.utils.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard.
 */
public class KeyboardUtils {

    /** Hides the soft keyboard shown for the view's window. */
    public static void hide(Context context, View view) {
        // Either argument missing makes the call a silent no-op, so callers need not check first.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token identifies which window's input to close; flag 0 requests no
            // special hide behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
