package com.brarolia.library.bridge;

/**
 * The lock's battery level, or -1 when it could not be read.
 */
public interface BatteryCallback {

    /**
     * battery is -1 when unreadable, so check it before showing a level.
     */
    void onResult(int status, String message, int battery);
}
