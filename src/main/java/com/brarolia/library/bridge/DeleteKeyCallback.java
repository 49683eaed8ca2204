package com.brarolia.library.bridge;

/**
 * The lock's answer to deleting a key.
 */
public interface DeleteKeyCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
