/*
 * Loads the next page of the user's coupons for a status and reports the manager's item list.
 */
package com.dormevio.zhiyue.android.view.coupon;

class LoadCouponsTask extends CouponTasks.CouponItemsTask {
    final int status;
    final CouponTasks outer;

    LoadCouponsTask(CouponTasks outer, int status) {
        outer.super();
        this.outer = outer;
        this.status = status;
    }

    protected void fetchItems(CouponTasks.CouponItemsResult result) throws Exception {
        // count is loadMore's return value; coupons is read with getItems afterwards, so the list
        // includes whatever loadMore just stored.
        result.count = outer.zhiyueModel.getMyExtensionDataManager().getMyCouponManager().loadMore(status);
        result.coupons = outer.zhiyueModel.getMyExtensionDataManager().getMyCouponManager().getItems(status);
    }
}
