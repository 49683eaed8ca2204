package com.brarolia.library.bridge;

import com.brarolia.library.module.Device;

/**
 * A lock or card reader found by the scan.
 */
public interface ScanCallback {

    /**
     * One call per device found; bridge form of OnFoundDeviceListener.
     */
    void onFound(Device device);
}
