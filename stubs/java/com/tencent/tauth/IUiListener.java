/*
 * Stand-in for the Tencent (QQ) SDK's result callback (com.tencent.tauth.IUiListener).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
