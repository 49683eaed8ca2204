package com.brarolia.library.bridge;

/**
 * The lock's answer to initialising a card.
 */
public interface InitCardCallback {

    /**
     * Bridge form of OnInitCardCallback, with the same status and message.
     */
    void onResult(int status, String message);
}
