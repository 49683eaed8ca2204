/*
 * Removes a coupon from the customer's coupons through the user's coupon manager, given a code and
 * a status, and reports the returned CouponItemMeta.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

class RemoveCouponForCustomerTask extends CouponTasks.CouponItemTask {
    final String couponCode;
    final int status;
    final CouponTasks outer;

    RemoveCouponForCustomerTask(CouponTasks outer, String couponCode, int status) {
        outer.super();
        this.outer = outer;
        this.couponCode = couponCode;
        this.status = status;
    }

    protected CouponItemMeta performRequest() throws Exception {
        // Runs in the background step; if it throws, the listener receives the exception as the
        // error and a null coupon.
        return outer.zhiyueModel.getMyExtensionDataManager().getMyCouponManager().removeCouponForCustomer(couponCode, status);
    }
}
