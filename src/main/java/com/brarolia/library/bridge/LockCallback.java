package com.brarolia.library.bridge;

/**
 * The lock's answer to operating a parking lock, with its opening angle.
 */
public interface LockCallback extends UnlockCallback {
}
