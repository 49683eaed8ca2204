package com.brarolia.library.bridge;

/**
 * The lock's answer to the server's card reader mode key.
 */
public interface RespondEntryCardCallback {

    /**
     * RespondEntryCallback extends this, so both share this one method.
     */
    void onResult(int status, String message);
}
