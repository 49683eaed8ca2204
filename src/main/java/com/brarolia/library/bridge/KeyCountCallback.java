package com.brarolia.library.bridge;

/**
 * How many passwords, cards and fingerprints the lock holds.
 */
public interface KeyCountCallback {

    /**
     * Three counts in one answer: passwords, then cards, then fingerprints.
     */
    void onResult(int status, String message, int passwordCount, int cardCount, int fingerprintCount);
}
