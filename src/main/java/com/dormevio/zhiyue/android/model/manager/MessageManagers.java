/*
 * Hands out one MessageManager per user id. Each one is created on first request and reused
 * afterwards, so its loaded pages and cursors last as long as this registry does.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One messages manager per user, made on first use.
 */
public class MessageManagers {

    private final ZhiyueModel model;
    private final Map<String, MessageManager> managers = new HashMap<String, MessageManager>();

    public MessageManagers(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Lookup and creation happen under the lock, so concurrent calls for the same id share one
     * manager; a null id is a valid HashMap key and gets a manager of its own.
     */
    public synchronized MessageManager grabManager(String userId) {
        MessageManager manager = managers.get(userId);
        if (manager == null) {
            manager = new MessageManager(model, userId);
            managers.put(userId, manager);
        }
        return manager;
    }
}
