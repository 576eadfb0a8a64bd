/*
 * Callback of one request: a subclass must implement onData and may override the other hooks,
 * which by default either do nothing or show the error as a toast.
 */
package com.quavizo.btgame.net;

/**
 * Answer of an {@link ApiClient} request, delivered on the main thread.
 */
public abstract class DataCallback {

    public abstract void onData(String data);

    /** The request failed; the default shows the error. */
    public void onError(Exception e) {
        // The cast selects the Throwable overload, so a subclass that overrides only
        // onError(Throwable) still receives Exception errors.
        onError((Throwable) e);
    }

    public void onError(Throwable e) {
        com.quavizo.btgame.utils.ToastUtils.show(String.valueOf(e));
    }

    /** Runs after onData or onError. */
    public void onAfter() {
    }

    /** The server answered that the session is not (or no longer) logged in. */
    public void onNoLogin() {
    }
}
