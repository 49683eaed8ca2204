package com.brarolia.library.http.model;

/**
 * The operation key of a card reader (Base64), with which the library runs its card commands.
 */
public class OperationKeyModel {

    /**
     * Base64 text. The BleService card commands take the decoded bytes as their key.
     */
    private String aeskey;

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }
}
