package com.brarolia.library.bridge;

/**
 * The lock's answer to setting its use state.
 */
public interface LockUseStateCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
