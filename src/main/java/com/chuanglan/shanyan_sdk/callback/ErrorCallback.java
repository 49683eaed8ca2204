package com.chuanglan.shanyan_sdk.callback;

/**
 * Receives an error code together with its message when an operation fails.
 */
public interface ErrorCallback {
    void onError(int errorCode, String errorMessage);
}
