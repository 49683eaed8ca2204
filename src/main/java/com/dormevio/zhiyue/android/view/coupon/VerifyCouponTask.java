/*
 * Verifies a coupon by code through the model and passes the CouponItemMeta or the error to the
 * listener.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

class VerifyCouponTask extends CouponTasks.CouponItemTask {
    final String couponCode;
    final CouponTasks outer;

    VerifyCouponTask(CouponTasks outer, String couponCode) {
        outer.super();
        this.outer = outer;
        this.couponCode = couponCode;
    }

    protected CouponItemMeta performRequest() throws Exception {
        // Runs in the background step; couponCode is the coupontItemId passed to
        // CouponTasks.verifyCoupon.
        return outer.zhiyueModel.verifyCoupon(couponCode);
    }
}
