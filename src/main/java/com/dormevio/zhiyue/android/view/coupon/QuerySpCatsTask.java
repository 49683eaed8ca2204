/*
 * Loads the category list in the background through querySpCatList; SpCatsTask captures the list
 * or any thrown exception for the SpCatsCallback.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;

class QuerySpCatsTask extends SpDataLoader.SpCatsTask {

    final SpDataLoader loader;

    QuerySpCatsTask(SpDataLoader loader) {
        loader.super();
        this.loader = loader;
    }

    @Override
    protected SpCatList queryCats() throws Exception {
        return loader.zhiyueModel.getSpManagers().getSpCatsManager().querySpCatList();
    }
}
