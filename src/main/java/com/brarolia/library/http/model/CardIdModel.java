package com.brarolia.library.http.model;

/**
 * The number of the next card to initialise, as text.
 */
public class CardIdModel {

    /**
     * Kept as text, while the lock's card commands take the card number as an int.
     */
    private String cardId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
