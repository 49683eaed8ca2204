package com.brarolia.library.bridge;

/**
 * The lock's answer to clearing its cards.
 */
public interface ClearCardCallback {

    /**
     * Bridge form of OnClearCardCallback, with the same status and message.
     */
    void onResult(int status, String message);
}
