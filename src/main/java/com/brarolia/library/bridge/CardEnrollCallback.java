package com.brarolia.library.bridge;

/**
 * A card presented while the lock adds cards, with its signal strength.
 */
public interface CardEnrollCallback {

    /**
     * Fires for each card presented; rssi is that card's signal strength.
     */
    void onResult(int status, String message, int rssi);
}
