package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * A customer's coupon, by its code.
 */
public class CouponCustomerDetailCheckActivity extends ZhiyueActivity {

    String couponCode;

    public static void start(Activity activity, String couponCode) {
        activity.startActivity(new Intent(activity, CouponCustomerDetailCheckActivity.class).putExtra("coupon_code", couponCode));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        couponCode = getIntent().getStringExtra("coupon_code");
    }
}
