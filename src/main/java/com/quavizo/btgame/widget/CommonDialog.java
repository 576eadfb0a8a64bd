/*
 * Passes all of its arguments unchanged to CenterDialog and adds no behaviour of its own.
 */
package com.quavizo.btgame.widget;

import android.content.Context;
import android.view.View;

/**
 * The game detail screen's name for {@link CenterDialog}.
 */
public class CommonDialog extends CenterDialog {

    public CommonDialog(Context context, View contentView, int width, int height, int gravity) {
        super(context, contentView, width, height, gravity);
    }
}
