package com.brarolia.library.bridge;

/**
 * The lock's answer to a factory reset.
 */
public interface RestoreFactoryCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
