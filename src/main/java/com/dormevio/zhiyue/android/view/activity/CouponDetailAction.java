/*
 * A JavaScript-callable action named couponDetail, with action type 1. It opens
 * CouponCustomerDetailCheckActivity for the coupon code passed as its first parameter.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponCustomerDetailCheckActivity;

/**
 * Handle the action to be called by js.
 */
public class CouponDetailAction extends JsApiBase {

    static int actionType = 1;
    Activity activity;

    public CouponDetailAction(Activity activity) {
        super("couponDetail", actionType);
        this.activity = activity;
    }

    /**
     * Parameter 0 carries the coupon code.
     */
    public String getCouponCode() {
        return getParam(0);
    }
    @Override
    public void execute2() {
        String couponCode = getCouponCode();
        // A blank code opens nothing, and the empty onActivityResult means no result from the
        // opened page is handled here.
        if (StringUtils.isNotBlank(couponCode)) {
            CouponCustomerDetailCheckActivity.start(activity, couponCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
