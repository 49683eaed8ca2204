package com.brarolia.library.bridge;

/**
 * The lock's answer to switching the reverse lock.
 */
public interface ReverseLockCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
