package com.brarolia.library.api;

/**
 * The outcome of opening a door, with the door time.
 */
public interface OnUserUnlockCallback {

    /**
     * The method name starts upper-case; implementers must match it exactly.
     */
    void OnUserUnlockCallback(int status, String message, int doorTime);
}
