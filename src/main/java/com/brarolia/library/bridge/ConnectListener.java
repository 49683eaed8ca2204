package com.brarolia.library.bridge;

/**
 * The BLE service is bound and ready.
 */
public interface ConnectListener {

    /**
     * EdenApi posts its handling of this to the main thread.
     */
    void onConnected();
}
