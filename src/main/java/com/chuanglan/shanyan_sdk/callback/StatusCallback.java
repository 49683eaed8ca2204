package com.chuanglan.shanyan_sdk.callback;

/**
 * Receives a status update as a status code and a message.
 */
public interface StatusCallback {
    void onStatus(int statusCode, String statusMessage);
}
