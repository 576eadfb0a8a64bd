// Stand-in for com.tencent.tauth.IUiListener, the QQ SDK's answer listener (a service, not rebuilt).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onCancel();
}
