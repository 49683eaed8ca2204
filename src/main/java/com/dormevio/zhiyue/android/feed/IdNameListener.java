package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;

import java.util.ArrayList;

/**
 * Hears a list of ids and names (categories, regions); null when it could not be loaded.
 */
public interface IdNameListener {
    /**
     * Implementations must check idNames for null before reading it.
     */
    void onIdNamesLoaded(ArrayList<IdNameMeta> idNames);
}
