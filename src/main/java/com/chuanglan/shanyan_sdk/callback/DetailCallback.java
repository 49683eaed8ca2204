package com.chuanglan.shanyan_sdk.callback;

/**
 * Receives a status code together with a detail string and an extra string.
 */
public interface DetailCallback {
    void onDetail(int status, String details, String extra);
}
