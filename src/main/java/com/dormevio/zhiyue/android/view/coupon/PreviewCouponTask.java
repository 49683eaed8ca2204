/*
 * Asks the model for a coupon preview by code and passes the CouponItemMeta or the error to the
 * CouponItemTask listener.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

class PreviewCouponTask extends CouponTasks.CouponItemTask {
    final String couponCode;
    final CouponTasks outer;

    PreviewCouponTask(CouponTasks outer, String couponCode) {
        outer.super();
        this.outer = outer;
        this.couponCode = couponCode;
    }

    protected CouponItemMeta performRequest() throws Exception {
        // The value passed as coupontItemId to CouponTasks.previewCoupon arrives here as
        // couponCode.
        return outer.zhiyueModel.previewCoupon(couponCode);
    }
}
