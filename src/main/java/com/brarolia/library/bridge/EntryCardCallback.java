package com.brarolia.library.bridge;

/**
 * The card reader mode key that the lock hands out (the lock's request-entry answer).
 */
public interface EntryCardCallback extends RequestEntryCardCallback {
}
