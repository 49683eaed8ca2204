package com.brarolia.library.bridge;

/**
 * What the card reader reports about the card on it: its id and signal, or its voltages.
 */
public interface CardStatusCallback {

    /**
     * Same parameters as api OnCardStatusCallback, in the same order.
     */
    void onResult(int status, String message, int cardTotalNum, int cardSurplusNum, byte[] cardAllIndex, byte[] cardRemainIndex);
}
