package com.brarolia.library.api;

/**
 * The outcome of clearing the cards.
 */
public interface OnClearCardCallback {

    /**
     * Public form of bridge ClearCardCallback: status, then message.
     */
    void onClearCardCallback(int status, String message);
}
