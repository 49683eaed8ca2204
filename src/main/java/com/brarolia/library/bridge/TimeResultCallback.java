package com.brarolia.library.bridge;

/**
 * The door time that the lock reports, or -1 when it reports none.
 */
public interface TimeResultCallback {

    /**
     * doorTime -1 means none was reported; never treat it as a time.
     */
    void onResult(int status, String message, int doorTime);
}
