package com.chuanglan.shanyan_sdk.callback;

/**
 * Receives a final result as an integer code and a message.
 */
public interface ResultCallback {
    void onResult(int code, String message);
}
