/*
 * Generic response wrapper read through getters; only the exact string "ok" counts as success.
 */
package com.quavizo.btgame.model;

/**
 * The API's envelope: {"state": "ok" | other, "msg": ..., "data": ...}.
 */
public class BaseBean<T> {

    private String state;
    private String msg;
    private T data;

    public boolean isStateOK() {
        // A null state, or "OK" in another case, gives false.
        return "ok".equals(state);
    }

    public String getState() {
        return state;
    }

    public BaseBean<T> setState(String state) {
        this.state = state;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
