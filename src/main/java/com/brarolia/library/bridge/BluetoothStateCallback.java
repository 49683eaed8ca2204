package com.brarolia.library.bridge;

/**
 * The phone's Bluetooth adapter changed its state.
 */
public interface BluetoothStateCallback {

    /**
     * Bridge form of OnBluetoothStateListener: status, then message.
     */
    void onResult(int status, String message);
}
