package com.brarolia.library.bridge;

/**
 * The lock's answer to writing one card.
 */
public interface AddCardCallback {

    /**
     * Answers one card's write; OnAddCardCallback covers the whole list of rooms.
     */
    void onResult(int status, String message);
}
