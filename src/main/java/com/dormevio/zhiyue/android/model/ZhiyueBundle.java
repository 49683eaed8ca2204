package com.dormevio.zhiyue.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next in this process, under a key that fits in an intent
 * (a long, from 1 up; 0 and -1 are never keys).
 */
public class ZhiyueBundle {

    private static final ZhiyueBundle INSTANCE = new ZhiyueBundle();

    private final Map<Long, Object> objects = new HashMap<Long, Object>();
    private long lastKey;

    public static ZhiyueBundle getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the object and returns its key.
     */
    public synchronized long put(Object object) {
        // The key is raised before the put, so the first key is 1 and 0 is never handed out. Each
        // put gets a new key, even for an object already kept.
        lastKey++;
        objects.put(lastKey, object);
        return lastKey;
    }

    /**
     * The object under the key, which stays there; null when there is none.
     */
    public synchronized Object peek(long key) {
        return objects.get(key);
    }
}
