/*
 * Loads the first page of a coupon list from the coupon list manager, keyed by list id and status,
 * optionally after clearing that stored list.
 */
package com.dormevio.zhiyue.android.view.coupon;

class LoadCouponListTask extends CouponTasks.CouponItemsTask {
    final String listKey;
    final boolean clearFirst;
    final int status;
    final CouponTasks outer;

    LoadCouponListTask(CouponTasks outer, boolean clearFirst, String listKey, int status) {
        outer.super();
        this.outer = outer;
        this.listKey = listKey;
        this.clearFirst = clearFirst;
        this.status = status;
    }

    protected void fetchItems(CouponTasks.CouponItemsResult result) throws Exception {
        // With clearFirst set, the stored list for this key and status is emptied, so loadNew
        // starts from nothing.
        if (this.clearFirst) {
            outer.zhiyueModel.getOrderManagers().getCouponListManager().clear(this.listKey, this.status);
        }

        result.coupons = outer.zhiyueModel.getOrderManagers().getCouponListManager().loadNew(this.listKey, this.status);
        // The count is the list size, or 0 when the manager returns null.
        result.count = result.coupons == null?0:result.coupons.size();
    }
}
