package com.chuanglan.shanyan_sdk.callback;

/**
 * Receives a timeout as a timeout code and a message.
 */
public interface TimeoutCallback {

    void onTimeout(int timeoutCode, String timeoutMessage);
}
