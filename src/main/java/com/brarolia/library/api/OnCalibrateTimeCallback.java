package com.brarolia.library.api;

/**
 * The outcome of setting the lock's clock.
 */
public interface OnCalibrateTimeCallback {

    /**
     * The method is named calibrateTime; implementers must use that exact name.
     */
    void calibrateTime(int status, String message);
}
