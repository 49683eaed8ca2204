/*
 * Fetches the next page of liked items in the background. The callback count is getMore's return
 * value, and the items are the liked manager's list after that call.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.manager.SpLikedManager;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

class LoadMoreSpLikedTask extends SpDataLoader.SpItemsTask {

    final SpDataLoader loader;

    LoadMoreSpLikedTask(SpDataLoader loader) {
        loader.super();
        this.loader = loader;
    }

    @Override
    protected SpItemList queryItems() throws Exception {
        SpLikedManager manager = loader.zhiyueModel.getSpManagers()
                .getSpLikedManager();
        int count = manager.getMore();
        setCount(count);
        return manager.getList();
    }
}
