package com.brarolia.library.api;

/**
 * The outcome of syncing the user's keys: the server's code and message, or the failure.
 */
public interface OnSyncUserKeysCallback {

    /**
     * A server answer, carrying the server's own code and message.
     */
    void syncResponse(int code, String message);

    void syncFailed(Throwable throwable);
}
