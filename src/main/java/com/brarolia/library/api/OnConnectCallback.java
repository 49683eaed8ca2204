package com.brarolia.library.api;

import com.brarolia.library.module.Device;

/**
 * The outcome of connecting to a lock or card reader.
 */
public interface OnConnectCallback {

    /**
     * Runs for a connection asked for through EdenApi.connectDevice.
     */
    void connectSuccess(Device device);

    void connectError(int status, String message);
}
