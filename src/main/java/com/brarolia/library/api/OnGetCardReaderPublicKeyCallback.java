package com.brarolia.library.api;

/**
 * The outcome of fetching the card reader's operation key from the server.
 */
public interface OnGetCardReaderPublicKeyCallback {

    /**
     * EdenApi treats code 0 as success and only then enters the mode.
     */
    void onGetCardReaderPublicKeyCallback(int code, String message);
}
