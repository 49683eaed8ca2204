package com.brarolia.library.bridge;

/**
 * The lock's answer to changing a password.
 */
public interface ChangePasswordCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
