package com.brarolia.library.bridge;

/**
 * A fingerprint step while the lock enrolls one: the member number and signal strength.
 */
public interface FingerprintCallback {

    /**
     * Called for each enrollment step, so it can fire several times.
     */
    void onResult(int status, String message, int memberId, int rssi);
}
