// Stand-in for the payment plugin (WeChat pay's secure-checkout plugin, a billing service): installing it is refused.
package com.quavizo.btgame.pay.wechat;

import android.content.Context;

public class WechatPayManager {

    private static WechatPayManager instance;

    private WechatPayManager() {
    }

    public static synchronized WechatPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatPayManager();
        }
        return instance;
    }

    /** Starts installing the plugin; false when it cannot be installed. */
    public boolean installPlugin() {
        return false;
    }
}
