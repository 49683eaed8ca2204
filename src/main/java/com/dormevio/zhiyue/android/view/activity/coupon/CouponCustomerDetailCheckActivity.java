/*
 * Looks up one coupon code, shows its title, holder and state, and lets the shop mark an unused
 * coupon as used. initViews starts a preview at once, and the verify button starts a verification.
 * Both report to CouponListener, whose flag chooses the failure and success messages. A good
 * answer goes through show, which redraws the screen from the coupon that came back.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.CouponTasks;

/**
 * A shop checks a customer's coupon by its code: what it is and whose, and whether it was used;
 * an unused one is verified (used) here.
 */
public class CouponCustomerDetailCheckActivity extends ZhiyueActivity {

    String couponCode;
    CouponTasks couponTasks;
    TextView titleText;
    TextView userText;
    TextView stateText;
    Button verifyButton;

    public static void start(Activity activity, String couponCode) {
        activity.startActivity(new Intent(activity, CouponCustomerDetailCheckActivity.class).putExtra("coupon_code", couponCode));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_check);
        couponCode = getIntent().getStringExtra("coupon_code");
        couponTasks = new CouponTasks(ZhiyueApplication.getInstance().getZhiyueModel());
        ((TextView) findViewById(R.id.header_title)).setText(R.string.coupon_check);
        ((TextView) findViewById(R.id.cc_tv_code)).setText(couponCode);
        titleText = (TextView) findViewById(R.id.cc_tv_title);
        userText = (TextView) findViewById(R.id.cc_tv_user);
        stateText = (TextView) findViewById(R.id.cc_tv_state);
        verifyButton = (Button) findViewById(R.id.cc_btn_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second tap cannot send another verification while one is
                // pending; show or the failure branch enables it again.
                verifyButton.setEnabled(false);
                couponTasks.verifyCoupon(couponCode, new CouponListener(true));
            }
        });
        couponTasks.previewCoupon(couponCode, new CouponListener(false));
    }

    void show(CouponItemMeta coupon) {
        titleText.setText(coupon.getTitle());
        userText.setText(coupon.getUserName());
        // Status 0 reads as unused and keeps the verify button; any other value reads as used and
        // hides it, so a verified coupon cannot be sent again from here.
        stateText.setText(coupon.getStatus() == 0 ? R.string.coupon_unused : R.string.coupon_used);
        verifyButton.setVisibility(coupon.getStatus() == 0 ? View.VISIBLE : View.GONE);
        verifyButton.setEnabled(true);
    }

    /**
     * The answer to the preview, or to the verification.
     */
    class CouponListener implements CouponTasks.CouponItemListener {
        /**
         * true for a verification, false for the first preview; only the messages differ between
         * the two.
         */
        final boolean verifying;

        CouponListener(boolean verifying) {
            this.verifying = verifying;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void onResult(Exception e, CouponItemMeta coupon) {
            if (e != null || coupon == null) {
                // On failure the state line shows the exception's message, or get_fail when the
                // answer was simply empty.
                stateText.setText(e != null ? e.getMessage() : getString(R.string.get_fail));
                verifyButton.setEnabled(true);
                ToastUtils.showMessage(getActivity(), getString(verifying ? R.string.coupon_verify_fail : R.string.get_fail)
                        + (e != null ? e.getMessage() : ""));
                return;
            }
            show(coupon);
            if (verifying) {
                // Only a verification gets a success toast; a preview just shows the coupon.
                ToastUtils.showMessage(getActivity(), getString(R.string.coupon_verified));
            }
        }
    }
}
