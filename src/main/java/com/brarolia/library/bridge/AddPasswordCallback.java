package com.brarolia.library.bridge;

/**
 * The lock's answer to adding a password, with the password's number.
 */
public interface AddPasswordCallback {

    /**
     * passwordNumber is the lock's number for the password just added.
     */
    void onResult(int status, String message, int passwordNumber);
}
