package com.brarolia.library.bridge;

/**
 * The lock's answer to opening, with its opening angle.
 */
public interface UnlockCallback {

    /**
     * LockCallback extends this, so parking locks report openingAngle too.
     */
    void onResult(int status, String message, int openingAngle);
}
