package com.brarolia.library.bridge;

/**
 * The lock's answer to switching its anti-lock alarm.
 */
public interface AntiLockAlarmCallback {

    /**
     * Only status and message; this answer carries no further data.
     */
    void onResult(int status, String message);
}
