package com.brarolia.library.bridge;

/**
 * The lock's answer to changing its time window.
 */
public interface UpdateTimeCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
