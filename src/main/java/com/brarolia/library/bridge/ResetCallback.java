package com.brarolia.library.bridge;

/**
 * The lock's answer to a reset.
 */
public interface ResetCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
