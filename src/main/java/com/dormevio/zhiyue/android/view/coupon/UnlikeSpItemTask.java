/*
 * Removes the like from an item in the background by passing both its id and the item to the
 * liked-items manager. It returns the manager's ActionMessage for ActionMessageTask to deliver to
 * the listener.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;

class UnlikeSpItemTask extends ActionMessageTask {

    final SpDataLoader loader;
    final String itemId;
    final SpItem item;

    UnlikeSpItemTask(SpDataLoader loader, String itemId, SpItem item) {
        this.loader = loader;
        this.itemId = itemId;
        this.item = item;
    }

    @Override
    protected ActionMessage performAction() throws Exception {
        return loader.zhiyueModel.getSpManagers().getSpLikedManager()
                .unlike(itemId, item);
    }
}
