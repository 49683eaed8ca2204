package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

/**
 * The account check before a post goes: a user who has not logged in logs in first (request code
 * requestBase), one without a phone binds it first when the app asks for it (requestBase + 1);
 * then the listener's onSuccess runs. Cancelling either screen is onFailed. The screen hands its
 * results on through onActivityResult.
 */
public class AdminOperation {

    public interface AdminOperationListener {
        void onSuccess();

        void onFailed();
    }

    final Activity activity;
    final int requestBase;
    final AdminOperationListener listener;

    public AdminOperation(Activity activity, int requestBase, AdminOperationListener listener) {
        this.activity = activity;
        this.requestBase = requestBase;
        this.listener = listener;
    }

    public void submit() {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        User user = model.getUser();
        // No user, or an anonymous one, must log in first. The phone check waits until there is a
        // real account.
        if (user == null || model.isUserAnonymous()) {
            VipLoginActivity.start(activity, requestBase);
        } else if (model.isBindPhoneRequired() && StringUtils.isBlank(user.getPhone())) {
            // Asked only when the app requires a bound phone and the user's phone is blank.
            VipBindPhoneActivity.start(activity, requestBase + 1, null, "post");
        } else {
            listener.onSuccess();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than requestBase and requestBase + 1 are ignored here. The screen must keep
        // both free, e.g. 100 and 101.
        if (requestCode == requestBase || requestCode == requestBase + 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful login or binding checks again from the start. A fresh login without
                // a phone therefore goes on to the binding.
                submit();
            } else {
                listener.onFailed();
            }
        }
    }
}
