package com.brarolia.library.bridge;

import com.brarolia.library.module.KeyInfo;
import java.util.List;

/**
 * The keys that the lock lists: their total and each key's code and property.
 */
public interface KeyInfoCallback {

    /**
     * total comes from the lock; each KeyInfo holds one key's code and property.
     */
    void onResult(int status, String message, int total, List<KeyInfo> keyInfoList);
}
