/*
 * Chains a device connection into card reader mode. Once connected, the device is handed to the
 * library to enter reader mode with the stored callback, and a connection error goes to that same
 * callback, so failures from both steps arrive in one place.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;
import com.brarolia.library.module.Device;

class ConnectCallback implements OnConnectCallback {
    final UnlockJsApi host;
    final OnEntryCardReaderModeCallback readerCallback;

    ConnectCallback(UnlockJsApi unlockJsApi, OnEntryCardReaderModeCallback onEntryCardReaderModeCallback) {
        this.host = unlockJsApi;
        this.readerCallback = onEntryCardReaderModeCallback;
    }

    @Override
    public void connectSuccess(Device device) {
        LogUtils.logDebug("UnlockJsApi", "entryCardReaderMode  connectSuccess");
        this.host.edenApi.entryCardReaderMode(device, this.readerCallback);
    }

    @Override
    public void connectError(int i, String s) {
        LogUtils.logDebug("UnlockJsApi", "connectError  error:" + i + "   message:" + s);
        // The connect error code and message pass through unchanged, so a non-zero code takes the
        // reader callback's error path.
        this.readerCallback.onEntryCardReaderModeCallback(i, s);
    }
}
