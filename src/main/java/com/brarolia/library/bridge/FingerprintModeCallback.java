package com.brarolia.library.bridge;

/**
 * The lock's answer to switching its fingerprint-adding mode.
 */
public interface FingerprintModeCallback {

    /**
     * Like the other mode answers, plus the member number.
     */
    void onResult(int status, String message, int memberId);
}
