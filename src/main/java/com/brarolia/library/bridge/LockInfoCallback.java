package com.brarolia.library.bridge;

/**
 * The lock's community id, hardware and software versions and battery.
 */
public interface LockInfoCallback {

    /**
     * Versions arrive as text; communityId and battery arrive as numbers.
     */
    void onResult(int status, String message, int communityId, String hardwareVersion, String softwareVersion, int battery);
}
