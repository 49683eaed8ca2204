package com.chuanglan.shanyan_sdk.callback;

/**
 * Reports progress as a current value, a maximum and a message.
 */
public interface ProgressCallback {
    void onProgress(int progress, int max, String message);
}
