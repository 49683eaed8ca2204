package com.brarolia.library.bridge;

/**
 * The lock's answer to switching its opening tone.
 */
public interface OpenToneCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
