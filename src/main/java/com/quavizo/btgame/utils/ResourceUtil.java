/*
 * Looks up a resource id by name in this app's own package, and turns a null name into 0 before
 * getIdentifier is called.
 */
package com.quavizo.btgame.utils;

import android.content.Context;

/**
 * Resource ids looked up by name.
 */
public class ResourceUtil {

    /** The id of the named resource of this app, e.g. ("mipmap", "ic_kefu"); 0 if there is none. */
    public static int getResourceId(Context context, String defType, String name) {
        if (name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
