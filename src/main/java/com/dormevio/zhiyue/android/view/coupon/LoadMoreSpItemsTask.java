/*
 * Fetches the next page of items for one id in the background, through the items manager grabbed
 * for that id, using the task's shared pageRequest flags.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.manager.SpItemsManager;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

class LoadMoreSpItemsTask extends SpDataLoader.SpItemsTask {
    final SpDataLoader loader;
    final String id;

    LoadMoreSpItemsTask(SpDataLoader loader, String id) {
        loader.super();
        this.loader = loader;
        this.id = id;
    }

    @Override
    protected SpItemList queryItems() throws Exception {
        SpItemsManager manager = loader.zhiyueModel.getSpManagers().getSpItemsManagers().grab(id);
        // The callback count is whatever getMore returns, while the items are the manager's list
        // as it stands after that call.
        int num = manager.getMore(pageRequest);
        setCount(num);
        return manager.getList();
    }
}
