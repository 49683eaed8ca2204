package com.brarolia.library.bridge;

/**
 * The lock's bolt, door, stress and deadbolt states.
 */
public interface LockStateCallback {

    /**
     * Four states in fixed order: bolt, door, stress, deadbolt.
     */
    void onResult(int status, String message, int bolt, int door, int stress, int deadbolt);
}
