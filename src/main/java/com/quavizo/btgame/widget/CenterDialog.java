package com.quavizo.btgame.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavizo.btgame.R;

/**
 * Dialog showing a given view, sized width x height (pixels or MATCH_PARENT/WRAP_CONTENT) and
 * placed by gravity (CENTER, BOTTOM, ...), without a title and over a dimmed screen.
 */
public class CenterDialog extends Dialog {

    /**
     * Arguments are applied in this order: the themed dialog is created, the content view is set,
     * and then the window's gravity and size are changed.
     */
    public CenterDialog(Context context, View contentView, int width, int height, int gravity) {
        // The title-less, dimmed look comes from the CenterDialogStyle theme, not from code here.
        super(context, R.style.CenterDialogStyle);
        setContentView(contentView);
        Window window = getWindow();
        // getWindow() can return null, in which case the dialog keeps its default size and
        // position.
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            // Changes to the LayoutParams take effect only once they are written back with
            // setAttributes.
            window.setAttributes(lp);
        }
    }
}
