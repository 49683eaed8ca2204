package com.brarolia.library.api;

/**
 * The outcome of operating a parking lock, with the door time.
 */
public interface OnUserOptParkLockCallback {

    /**
     * doorTime travels alongside status and message, as for unlocking.
     */
    void userOptParkLockCallback(int status, String message, int doorTime);
}
