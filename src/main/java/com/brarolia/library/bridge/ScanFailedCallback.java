package com.brarolia.library.bridge;

/**
 * The scan could not start; the error code is the platform's.
 */
public interface ScanFailedCallback {

    /**
     * errorcode is the platform's scan error, not a LockErrorMessages code.
     */
    void onFailed(int errorcode);
}
