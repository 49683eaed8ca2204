package com.brarolia.library.bridge;

/**
 * The lock's answer to setting its clock.
 */
public interface CalibrateTimeCallback {

    /**
     * Bridge form of OnCalibrateTimeCallback, with the same status and message.
     */
    void onResult(int status, String message);
}
