package com.brarolia.library.bridge;

/**
 * The lock's answer to opening for a set time.
 */
public interface OpenLockCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
