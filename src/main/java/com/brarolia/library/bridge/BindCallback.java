package com.brarolia.library.bridge;

/**
 * The outcome of binding an administrator: the signed payload, the bind key in hex and the member number.
 */
public interface BindCallback {

    /**
     * bindKey arrives as hex text, while signedPayload stays raw bytes.
     */
    void onResult(int status, String message, String phoneNumber, String memberName, byte[] signedPayload, String bindKey, int memberId);
}
