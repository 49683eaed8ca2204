package com.brarolia.library.keystore;

import com.brarolia.library.module.LocalKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys kept on the phone.
 */
public interface LocalKeyRepository {

    /** Removes every key; the number removed. */
    int clear();

    /**
     * Takes the MAC without colons, the form that both LocalKey and Device keep.
     */
    LocalKey findByMac(String mac);

    ArrayList<LocalKey> getAll();

    void saveAll(List<LocalKey> keys);
}
