package com.quavizo.btgame.rx.subscriber;

import android.content.Context;

import io.reactivex.functions.Consumer;

/**
 * Item consumer of an ApiManager chain: hands each answer to onSuccess.
 */
public abstract class ApiSubscriber<T> implements Consumer<T> {

    protected Context mContext;

    public ApiSubscriber(Context context) {
        this.mContext = context;
    }

    @Override
    public void accept(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
