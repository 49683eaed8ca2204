/*
 * Reloads the first page of items for one id in the background. It uses the items manager grabbed
 * for that id and passes the task's shared pageRequest flags.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.manager.SpItemsManager;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

class RefreshSpItemsTask extends SpDataLoader.SpItemsTask {

    final SpDataLoader loader;
    final String id;
    final boolean remote;

    RefreshSpItemsTask(SpDataLoader loader, String id, boolean remote) {
        loader.super();
        this.loader = loader;
        this.id = id;
        this.remote = remote;
    }

    @Override
    protected SpItemList queryItems() throws Exception {
        SpItemsManager manager = loader.zhiyueModel.getSpManagers().getSpItemsManagers().grab(id);
        SpItemList list;
        // remote picks getNewRemote over getNew. On both paths the count equals the returned
        // list's size, and a null list would throw here, which runQuery then reports as the error.
        if (remote) {
            list = manager.getNewRemote(pageRequest);
            setCount(list.size());
        } else {
            list = manager.getNew(pageRequest);
            setCount(list.size());
        }
        return list;
    }
}
