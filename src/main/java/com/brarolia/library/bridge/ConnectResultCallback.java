package com.brarolia.library.bridge;

import android.bluetooth.BluetoothDevice;

/**
 * The outcome of connecting to a device: connected with its services found, or an error code.
 */
public interface ConnectResultCallback {

    /**
     * onConnected means connected with services found; otherwise onError runs.
     */
    void onConnected(BluetoothDevice bluetoothDevice);

    void onError(int errorcode, String message);
}
