/*
 * Loads the user's coupons for a status afresh, asking the coupon manager for a remote-first load.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;

class LoadNewCouponsTask extends CouponTasks.CouponItemsTask {
    final int status;
    final CouponTasks outer;

    LoadNewCouponsTask(CouponTasks outer, int status) {
        outer.super();
        this.outer = outer;
        this.status = status;
    }

    protected void fetchItems(CouponTasks.CouponItemsResult result) throws Exception {
        result.coupons = outer.zhiyueModel.getMyExtensionDataManager().getMyCouponManager().loadNew(CachedFetchTask.LoadPolicy.REMOTE_FIRST, status);
        // The count is the list size, or 0 when loadNew returns null, so the listener never
        // receives a count that was never set.
        result.count = result.coupons == null?0:result.coupons.size();
    }
}
