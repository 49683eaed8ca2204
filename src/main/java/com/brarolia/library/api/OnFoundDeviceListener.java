package com.brarolia.library.api;

import com.brarolia.library.module.Device;

/**
 * A lock or card reader found by the scan.
 */
public interface OnFoundDeviceListener {

    /**
     * Given to the manager's scanDevices through EdenApi.setOnFoundDeviceListener.
     */
    void foundDevice(Device device);
}
