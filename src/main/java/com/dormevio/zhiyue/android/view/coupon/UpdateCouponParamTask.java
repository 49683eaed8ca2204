/*
 * Sends a name and status change for one coupon item to the model and reports the resulting
 * CouponItemMeta or the error.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

class UpdateCouponParamTask extends CouponTasks.CouponItemTask {
    final String status;
    final String couponItemId;
    final String name;
    final CouponTasks outer;

    UpdateCouponParamTask(CouponTasks outer, String couponItemId, String name, String status) {
        // Binds the inner CouponItemTask base to the CouponTasks instance, which also serves as
        // outer for model access.
        outer.super();
        this.outer = outer;
        this.couponItemId = couponItemId;
        this.name = name;
        this.status = status;
    }

    protected CouponItemMeta performRequest() throws Exception {
        return outer.zhiyueModel.updateCouponParam(couponItemId, name, status);
    }
}
