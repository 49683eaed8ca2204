package com.brarolia.library.api;

/**
 * What the card reader reports about the card on it.
 */
public interface OnCardStatusCallback {

    /**
     * Same parameters as bridge CardStatusCallback.onResult, in the same order.
     */
    void onCardStatusCallback(int status, String message, int cardTotalNum, int cardSurplusNum, byte[] cardAllIndex, byte[] cardRemainIndex);
}
