package com.brarolia.library.api;

/**
 * The outcome of putting the card reader into card-issuing mode.
 */
public interface OnEntryCardReaderModeCallback {

    /**
     * Gets the server's nonzero code unchanged when the key fetch fails.
     */
    void onEntryCardReaderModeCallback(int status, String message);
}
