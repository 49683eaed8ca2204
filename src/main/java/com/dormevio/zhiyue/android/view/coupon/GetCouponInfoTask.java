/*
 * Loads one coupon's details from the model by item id and passes the result or error to the
 * CouponItemTask listener.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

class GetCouponInfoTask extends CouponTasks.CouponItemTask {
    final String couponItemId;
    final CouponTasks outer;

    GetCouponInfoTask(CouponTasks outer, String couponItemId) {
        // outer.super() supplies the enclosing CouponTasks instance that the inner base class
        // needs.
        outer.super();
        this.outer = outer;
        this.couponItemId = couponItemId;
    }

    protected CouponItemMeta performRequest() throws Exception {
        return outer.zhiyueModel.getCouponInfo(couponItemId);
    }
}
