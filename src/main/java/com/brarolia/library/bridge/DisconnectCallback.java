package com.brarolia.library.bridge;

import com.brarolia.library.module.Device;

/**
 * A connected device dropped the connection, with the GATT status and new state.
 */
public interface DisconnectCallback {

    /**
     * The third value is the new state, despite its name errorCode.
     */
    void onDisconnect(Device device, int status, int errorCode);
}
