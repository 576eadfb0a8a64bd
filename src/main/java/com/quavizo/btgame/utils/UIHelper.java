/*
 * Shows toasts through one statically held Handler. The static showToast methods post a message
 * carrying either a string resource id or text. handleMessage runs on the handler's thread,
 * resolves the text, rewrites known network and JSON exception names to fixed messages, and shows
 * the result through a single reused Toast. init must run first; until then showToast throws
 * IllegalArgumentException. The handler is created inside init, so it belongs to the Looper of the
 * thread that first calls init.
 */
package com.quavizo.btgame.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

public class UIHelper extends Handler {

    private final static int TYPE_PRODIALOG_SHOW = 2;
    private final static int TYPE_PRODIALOG_DISMISS = 3;
    private final static int TYPE_SHOW_TOAST_RES = 1;
    private final static int TYPE_SHOW_TOAST_STRING = 0;

    private static UIHelper instance;

    private static Context context;
    private static Toast mToast;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper and throws if that
     * thread has none.
     */
    public UIHelper() {
        super();
    }

    /**
     * The resource id travels in arg1 and is resolved later, using the context from init.
     */
    public static void showToast(int res) {
        if (instance != null) {
            instance.sendMessage(instance.obtainMessage(
                    TYPE_SHOW_TOAST_RES, res, 0));
        } else {
            throw new IllegalArgumentException("UIHelper还未初始化....");
        }
    }

    /**
     * The text travels in obj and is converted to a string when handled.
     */
    public static void showToast(CharSequence res) {
        if (instance != null) {
            instance.sendMessage(instance.obtainMessage(
                    TYPE_SHOW_TOAST_STRING, 0, 0, res));
        } else {
            throw new IllegalArgumentException("UIHelper还未初始化....");
        }
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes other than the two toast types are ignored.
        switch (msg.what) {
            case TYPE_SHOW_TOAST_STRING:
                // A text message with a null obj shows nothing.
                if (msg != null && msg.obj != null)
                    inShowToast(msg.obj.toString());
                break;
            case TYPE_SHOW_TOAST_RES:
                inShowToast(msg.arg1);
                break;
        }
    }

    private void inShowToast(int res) {
        inShowToast(context.getResources().getString(res));
    }

    private void inShowToast(CharSequence msg) {
        String message = filterMessage(msg.toString());
        // Text that is empty after filtering shows no toast.
        if (!TextUtils.isEmpty(message)){
            // A single Toast is reused, so a new message replaces the text of the current one
            // instead of stacking a second toast.
            if (mToast== null)
                mToast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
            else{
                mToast.setText(message);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }

    }

    /**
     * Repeated calls keep the first handler but replace the context with the latest one passed in.
     */
    public static void init(Context pContext) {
        if (instance == null) {
            instance = new UIHelper();
        }
        context = pContext;
    }

    /**
     * Matching is by substring on exception class names, and the first match wins. For example,
     * "java.net.UnknownHostException: host" becomes the first fixed message. Text with none of
     * these names is returned unchanged.
     */
    private String filterMessage(String message) {
        if (message.contains("UnknownHostException")){
            message = "您的网络连接还未连接...";
        }else if (message.contains("SocketException") || message.contains("ConnectException") || message.contains("ConnectException")){
            message= "您的网络连接不稳定，请检查网络...";
        }else if (message.contains("ConnectTimeoutException")){
            message = "网络连接超时，请稍后再试";
        }else if (message.contains("JSONException")){
            message = "服务器数据错误，请稍后再试...";
        }
        return message;

    }
}
