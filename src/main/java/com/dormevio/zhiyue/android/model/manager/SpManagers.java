/*
 * Groups the three service-point managers and builds all of them from one model in the
 * constructor, so callers reach categories, per-category items and liked items through a single
 * holder. The fields are final, so each getter returns the same instance on every call.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * The service-point managers: categories, items by category and liked items.
 */
public class SpManagers {

    private final SpCatsManager spCatsManager;
    private final SpItemsManagers spItemsManagers;
    private final SpLikedManager spLikedManager;

    public SpManagers(ZhiyueModel model) {
        spCatsManager = new SpCatsManager(model);
        spItemsManagers = new SpItemsManagers(model);
        spLikedManager = new SpLikedManager(model);
    }

    public SpCatsManager getSpCatsManager() {
        return spCatsManager;
    }

    public SpItemsManagers getSpItemsManagers() {
        return spItemsManagers;
    }

    public SpLikedManager getSpLikedManager() {
        return spLikedManager;
    }
}
