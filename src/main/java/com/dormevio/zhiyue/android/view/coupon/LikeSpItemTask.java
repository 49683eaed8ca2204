/*
 * Likes an item in the background by passing both its id and the item to the liked-items manager.
 * The returned ActionMessage goes back through ActionMessageTask to the listener set by
 * SpDataLoader.likeSpItem.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;

class LikeSpItemTask extends ActionMessageTask {

    final SpDataLoader loader;
    final String itemId;
    final SpItem item;

    LikeSpItemTask(SpDataLoader loader, String itemId, SpItem item) {
        this.loader = loader;
        this.itemId = itemId;
        this.item = item;
    }

    @Override
    protected ActionMessage performAction() throws Exception {
        return loader.zhiyueModel.getSpManagers().getSpLikedManager()
                .like(itemId, item);
    }
}
