package com.brarolia.library.api;

/**
 * The scan could not start.
 */
public interface OnDeviceScanFailedCallback {

    /**
     * Public form of bridge ScanFailedCallback, whose code is the platform's.
     */
    void deviceScanFailed(int errorCode);
}
