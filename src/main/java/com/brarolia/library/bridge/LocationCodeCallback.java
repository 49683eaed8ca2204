package com.brarolia.library.bridge;

/**
 * The lock's answer to storing its location code.
 */
public interface LocationCodeCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
