package com.brarolia.library.api;

/**
 * The phone's Bluetooth state changed.
 */
public interface OnBluetoothStateListener {

    /**
     * Public form of the bridge BluetoothStateCallback: state, then message.
     */
    void onBluetoothState(int state, String message);
}
