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
        onError(throwable);
        onFinish();
    }

    protected void onError(Throwable e) {
        ToastUtils.show(String.valueOf(e));
    }

    /** Called last, after the error was handled. */
    protected void onFinish() {
    }
}
