package com.brarolia.library.http.model;

/**
 * The server's answer (Base64) to the card reader's mode key, which the lock checks.
 */
public class CardReaderModeModel {

    /**
     * Base64 text. verifyCardReaderMode takes the decoded bytes.
     */
    private String resKey;

    public String getResKey() {
        return resKey;
    }

    public void setResKey(String resKey) {
        this.resKey = resKey;
    }
}
