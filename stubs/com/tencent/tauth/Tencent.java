// Stand-in for the QQ SDK's Tencent entry (com.tencent.tauth): a plain stand-in; no QQ client is
// reachable here, so no activity result is a QQ result.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /**
     * Always false and never calls the listener, whereas the QQ SDK hands results for its own
     * request codes to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
