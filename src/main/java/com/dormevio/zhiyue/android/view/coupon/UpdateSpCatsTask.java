/*
 * Refreshes the category list in the background through updateSpCatList, passing force through
 * unchanged; SpCatsTask wraps the list or the exception for the callback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;

class UpdateSpCatsTask extends SpDataLoader.SpCatsTask {

    final SpDataLoader loader;
    final boolean force;

    UpdateSpCatsTask(SpDataLoader loader, boolean force) {
        loader.super();
        this.loader = loader;
        this.force = force;
    }

    @Override
    protected SpCatList queryCats() throws Exception {
        return loader.zhiyueModel.getSpManagers().getSpCatsManager().updateSpCatList(force);
    }
}
