// Stand-in for com.tencent.tauth.Tencent, the QQ SDK (a service, not rebuilt): no QQ client is
// present, so no activity result is ever one of its answers.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** Hands a QQ activity result to the listener; returns false as none is ever QQ's here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
