package com.quavizo.btgame.pay.wechat;

import android.content.Context;

/**
 * WeChat payment through the separate secure-checkout plugin app (a billing service). Here the
 * plugin's installer is not available, so installing it fails.
 */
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
