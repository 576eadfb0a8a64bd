/*
 * Given as the value consumer of an ApiManager subscribe. Subclasses implement onSuccess, and the
 * stored context is there for their use.
 */
package com.quavizo.btgame.rx.subscriber;

import android.content.Context;

import io.reactivex.functions.Consumer;

/**
 * Value consumer of an ApiManager chain: hands each reply to onSuccess (on the main thread).
 */
public abstract class ApiSubscriber<T> implements Consumer<T> {

    protected final Context context;

    public ApiSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void accept(T t) {
        // Each emitted reply is forwarded unchanged; an exception thrown by onSuccess escapes
        // accept into RxJava's own error handling.
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
