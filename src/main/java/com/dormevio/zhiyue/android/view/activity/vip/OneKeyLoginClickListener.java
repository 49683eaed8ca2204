package com.dormevio.zhiyue.android.view.activity.vip;

import android.view.View;

import com.chuanglan.shanyan_sdk.callback.StatusCallback;
import com.chuanglan.shanyan_sdk.callback.TimeoutCallback;
import com.chuanglan.shanyan_sdk.callback.ValidateCallback;
import com.chuanglan.shanyan_sdk.task.ShanYanAuthManager;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.BaseStartupTask;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen's one-key login: the SDK starts for the app's id and opens its login page (or
 * the carrier's); the token that it hands back logs the member in through flashLogin. A device
 * where the SDK can't start or open is told to use the code login; leaving the SDK's page changes
 * nothing.
 */
class OneKeyLoginClickListener implements View.OnClickListener, StatusCallback, TimeoutCallback, ValidateCallback,
        BaseStartupTask.LogoutCallback {

    /**
     * The status that onStatus treats as a finished init; every other status tells the user
     * one-key login is unavailable.
     */
    static final int CODE_INITIALISED = 1022;
    /**
     * Only an answer with this code has its message parsed for a token.
     */
    static final int CODE_SUCCESS = 1000;

    final VipLoginActivity activity;

    OneKeyLoginClickListener(VipLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The answer to init arrives in onStatus. Every callback here moves to the UI thread
        // before it touches the screen.
        ShanYanAuthManager.getInstance().init(0, activity.getApplicationContext(),
                activity.getString(R.string.shanyan_app_id), this);
    }

    @Override
    public void onStatus(final int statusCode, String statusMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusCode == CODE_INITIALISED) {
                    // The listeners are set only after a successful init, so onTimeout and
                    // onValidated never come before it.
                    ShanYanAuthManager.getInstance().setAuthListeners(true, OneKeyLoginClickListener.this,
                            OneKeyLoginClickListener.this);
                } else {
                    activity.showMessage(activity.getString(R.string.vip_one_key_unavailable));
                }
            }
        });
    }

    /** The page opened (or the carrier's login ended, with its token), or it could not open. */
    @Override
    public void onTimeout(int timeoutCode, String timeoutMessage) {
        answer(timeoutCode, timeoutMessage, true);
    }

    /** The login on the SDK's page ended: its token, or the page was left. */
    @Override
    public void onValidated(int validationCode, String message) {
        answer(validationCode, message, false);
    }

    private void answer(final int code, final String message, final boolean opening) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A different code, a message that is not JSON, or a missing key all give an empty
                // token, and then no login starts.
                String token = code == CODE_SUCCESS ? token(message) : "";
                if (StringUtils.isNotBlank(token)) {
                    new LoginTask(ZhiyueApplication.getInstance(), token).setCallback(OneKeyLoginClickListener.this).execute();
                } else if (opening && code != CODE_SUCCESS) {
                    activity.showMessage(activity.getString(R.string.vip_one_key_unavailable));
                }
            }
        });
    }

    private static String token(String result) {
        try {
            // optString gives "" when the key is missing.
            return new JSONObject(result).optString("token");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void onResult(AppStartup startup, Exception e) {
        // The answer may arrive after the screen has closed; it is dropped then.
        if (activity.isFinishing()) {
            return;
        }
        if (e != null) {
            activity.showMessage(e.getMessage());
            return;
        }
        activity.loggedIn();
    }
}
