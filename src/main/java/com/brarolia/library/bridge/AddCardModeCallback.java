package com.brarolia.library.bridge;

/**
 * The lock's answer to switching its card-adding mode.
 */
public interface AddCardModeCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
