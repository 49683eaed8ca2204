/*
 * Removes an item from a stored coupon list through the coupon list manager and passes the
 * resulting ActionMessage to ActionMessageTask's listener.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class RemoveCouponItemTask extends ActionMessageTask{
    final String couponItemId;
    final CouponTasks outer;
    final String listKey;
    final int status;

    RemoveCouponItemTask(CouponTasks outer, String listKey, int status, String couponItemId) {
        // ActionMessageTask is a top-level class, not an inner class of CouponTasks, so a plain
        // super() call is enough and outer is kept only for model access.
        super();
        this.outer = outer;
        this.listKey = listKey;
        this.status = status;
        this.couponItemId = couponItemId;
    }

    protected ActionMessage performAction() throws Exception {
        return outer.zhiyueModel.getOrderManagers().getCouponListManager().removeCouponItem(this.listKey, this.status, this.couponItemId);
    }
}
