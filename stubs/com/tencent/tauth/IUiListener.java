// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): receives the outcome of a QQ action.
package com.tencent.tauth;

/**
 * Declares no methods, unlike the QQ SDK's IUiListener, which has onComplete, onError and
 * onCancel.
 */
public interface IUiListener {
}
