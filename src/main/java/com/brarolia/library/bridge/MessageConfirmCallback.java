package com.brarolia.library.bridge;

/**
 * The lock's answer to a confirmed message.
 */
public interface MessageConfirmCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
