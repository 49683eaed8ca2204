/*
 * Logs a device disconnect with its old and new states, then restarts device scanning through the
 * host's library handle.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.brarolia.library.api.OnDisconnectCallback;
import com.brarolia.library.module.Device;

class DisconnectCallback implements OnDisconnectCallback {
    final UnlockJsApi host;

    DisconnectCallback(UnlockJsApi unlockJsApi) {
        this.host = unlockJsApi;
    }

    @Override
    public void disconnect(Device device, int i, int i2) {
        // getLockMac is called on the device without a null check, so the library must supply a
        // device here.
        LogUtils.logDebug("UnlockJsApi", "stopAuth  disconnect  device：" + device.getLockMac() + "  state:" + i + "    newState:" + i2);
        this.host.edenApi.startScanDevice();
    }
}
