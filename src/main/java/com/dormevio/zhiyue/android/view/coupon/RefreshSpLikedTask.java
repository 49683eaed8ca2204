package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.manager.SpLikedManager;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

/**
 * Reloads the liked-items list in the background, choosing the remote or the local source with the
 * remote flag given at construction.
 */
class RefreshSpLikedTask extends SpDataLoader.SpItemsTask {

    final SpDataLoader loader;
    final boolean remote;

    RefreshSpLikedTask(SpDataLoader loader, boolean remote) {
        loader.super();
        this.loader = loader;
        this.remote = remote;
    }

    @Override
    protected SpItemList queryItems() throws Exception {
        SpLikedManager manager = loader.zhiyueModel.getSpManagers()
                .getSpLikedManager();
        SpItemList list;
        // On both paths the count is the size of the returned list; a null list throws, and
        // runQuery turns that into the callback's error argument.
        if (remote) {
            list = manager.getNewRemote();
            setCount(list.size());
        } else {
            list = manager.getNew();
            setCount(list.size());
        }
        return list;
    }
}
