/*
 * Caches one SpItemsManager per category id in a map and creates it on the first grab for that id.
 * Every caller asking for the same id therefore shares one list and one file.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One items manager per service-point category, made on first use.
 */
public class SpItemsManagers {

    private final ZhiyueModel model;
    private final Map<String, SpItemsManager> managers = new HashMap<String, SpItemsManager>();

    public SpItemsManagers(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Synchronized, so two threads asking for a new id at once get the same manager.
     */
    public synchronized SpItemsManager grab(String id) {
        SpItemsManager manager = managers.get(id);
        if (manager == null) {
            manager = new SpItemsManager(model, id);
            managers.put(id, manager);
        }
        return manager;
    }
}
