package com.brarolia.library.api;

/**
 * The outcome of exchanging the card reader mode key with the server and the lock.
 */
public interface OnGetCardReaderModeKeyCallback {

    /**
     * One code and message cover the server and lock steps together.
     */
    void onGetCardReaderModeKeyCallback(int code, String message);
}
