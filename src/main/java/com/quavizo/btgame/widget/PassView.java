/*
 * Holds a GridPasswordView inflated from a layout. The owner sets a finish listener and must then
 * call init(), which subscribes to the password box and forwards its input-finished event. The
 * typed password is read back with getStrPassword().
 */
package com.quavizo.btgame.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quavizo.btgame.R;

/**
 * The pay password panel: the password box, 忘记密码 (tv_forget_pswd) and the space above it
 * (pay_keyboard_space); once all digits are typed it calls the finish listener.
 */
public class PassView extends LinearLayout {

    public interface OnPasswordInputFinish {
        void inputFinish();
    }

    private final GridPasswordView passwordView;
    /**
     * Read when input finishes rather than captured by init(), so the listener can be set or
     * replaced before or after init().
     */
    private OnPasswordInputFinish onFinishInput;

    public PassView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true makes the layout's views children of this vertical LinearLayout
        // itself.
        LayoutInflater.from(context).inflate(R.layout.view_pass_view, this, true);
        // The layout must contain a view with this id, or passwordView is null and every later
        // call fails.
        passwordView = findViewById(R.id.gpv_pay_password);
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    /**
     * Returns whatever is currently in the box, which may still be incomplete.
     */
    public String getStrPassword() {
        return passwordView.getPassWord();
    }

    /** Starts listening to the password box. */
    public void init() {
        // Calling init() again replaces the previous password listener rather than adding a second
        // one.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The finish listener may be unset; the callback then does nothing.
                if (onFinishInput != null) onFinishInput.inputFinish();
            }
        });
    }
}
