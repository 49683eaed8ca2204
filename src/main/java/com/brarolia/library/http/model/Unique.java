package com.brarolia.library.http.model;

/**
 * The unique id (Base64) that a card for one room carries.
 */
public class Unique {

    /**
     * Base64 text. addCard takes the decoded bytes as its uniqueId.
     */
    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
