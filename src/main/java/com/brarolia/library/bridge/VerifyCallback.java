package com.brarolia.library.bridge;

/**
 * A device that the lock added or removed, with its two addresses.
 */
public interface VerifyCallback {

    /**
     * deviceCode and mac are the two addresses of the device changed.
     */
    void onResult(int status, String message, String deviceCode, String mac);
}
