/*
 * Given as the error consumer of a subscribe. accept always runs the hooks in the same order:
 * onError, onAfter, onFailure, onFinish.
 */
package com.quavizo.btgame.rx.subscriber;

import com.quavizo.btgame.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of an ApiManager chain: shows the error (UIHelper maps exception names to
 * messages).
 */
public class SubscriberCallback implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        // An override that skips super drops the toast, while the three later hooks still run.
        onError(throwable);
        onAfter();
        onFailure();
        onFinish();
    }

    protected void onError(Throwable e) {
        // String.valueOf shows the throwable's toString, usually its class name and message.
        ToastUtils.show(String.valueOf(e));
    }

    /** Runs after onError; onFailure and onFinish are the same hook under the names callers use. */
    protected void onAfter() {
    }

    protected void onFailure() {
    }

    protected void onFinish() {
    }
}
