/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before then. UIHelper is initialised right after with the same instance.
 */
package com.quavizo.btgame;

import android.app.Application;

import com.quavizo.btgame.utils.UIHelper;

public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UIHelper.init(this);
    }
}
