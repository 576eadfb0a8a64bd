/*
 * Callback with success and failure hooks and two int codes, 0 and 1.
 */
package com.quavizo.btgame.ui.inter;

public interface PollingCallBack {

    int POLLING_SUCCESS=0;
    int POLLING_FAILURE=1;


    void onSuccess();
    void onFailure();
}
