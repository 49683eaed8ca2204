/*
 * Fetches a coupon for the customer through the user's coupon manager, using the coupon id and the
 * two third-party fields, and passes the CouponItemMeta or the error to the CouponItemTask
 * listener.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;

class GetCouponForCustomerTask extends CouponTasks.CouponItemTask {
    final String thirdId;
    final String couponId;
    final String thirdCode;
    final CouponTasks outer;

    GetCouponForCustomerTask(CouponTasks outer, String couponId, String thirdId, String thirdCode) {
        // CouponItemTask is an inner class of CouponTasks, so outer.super() binds the superclass
        // part to this CouponTasks instance.
        outer.super();
        this.outer = outer;
        this.couponId = couponId;
        this.thirdId = thirdId;
        this.thirdCode = thirdCode;
    }

    protected CouponItemMeta performRequest() throws Exception {
        return outer.zhiyueModel.getMyExtensionDataManager().getMyCouponManager().getCouponForCustomer(couponId, thirdId, thirdCode);
    }
}
