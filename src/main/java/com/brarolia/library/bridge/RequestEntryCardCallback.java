package com.brarolia.library.bridge;

/**
 * The lock's answer to a request for card reader mode: the signed key that the server answers, or null.
 */
public interface RequestEntryCardCallback {

    /**
     * euiKey may be null; check it before passing it to the server.
     */
    void onResult(int status, String message, byte[] euiKey);
}
