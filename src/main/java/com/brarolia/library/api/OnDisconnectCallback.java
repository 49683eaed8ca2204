package com.brarolia.library.api;

import com.brarolia.library.module.Device;

/**
 * A connected device dropped the connection.
 */
public interface OnDisconnectCallback {

    /**
     * Registered with the manager through EdenApi.setOnDisconnectCallback.
     */
    void disconnect(Device device, int status, int newState);
}
