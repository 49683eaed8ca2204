/*
 * Adapts a LoginCallback to the anonymous check. Anonymous users are sent to VipLoginActivity with
 * a code the callback derives from the payload, while signed-in users are passed straight to the
 * callback's onAllowed.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.AnonymousActionCallback;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.LoginCallback;

final class VipLoginRedirect implements AnonymousActionCallback {

    final Activity activity;
    final LoginCallback callback;

    VipLoginRedirect(final Activity activity, final LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onLoginRequired(final Object payload) {
        // The callback is asked for the code only at this point, so resolveLoginCode runs only for
        // anonymous users.
        VipLoginActivity.start(activity, callback.resolveLoginCode(payload));
    }

    @Override
    public void onAllowed(final Object payload) {
        callback.onAllowed(payload);
    }
}
