package com.brarolia.library.bridge;

/**
 * The lock's answer to switching normal-open.
 */
public interface NormalOpenCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
