package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * The signed-in member's third-party session (QQ credentials kept per user), and the QQ shares
 * made through it with the app's QQ key (the build parameters' "qqKey").
 */
public class VipSession {

    /**
     * Forgets the QQ credentials of the user who signs out.
     */
    public void logout(Context context) {
        UserPreferences preferences = ZhiyueApplication.getInstance().getUserPreferences();
        // The credentials are set to empty strings rather than removed; the user's other
        // preferences are left as they are.
        preferences.setQqOpenId("");
        preferences.setQqAccessToken("");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        getTencent(activity).shareToQQ(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        getTencent(activity).shareToQzone(activity, params, listener);
    }

    private Tencent getTencent(Context context) {
        BuildParam buildParam = ZhiyueApplication.getInstance().getZhiyueModel().getBuildParam();
        // A missing build parameter or runtime map hands a null key to Tencent.createInstance.
        String qqKey = buildParam == null || buildParam.getRuntime() == null ? null : buildParam.getRuntime().get("qqKey");
        // An instance is created for every share, and the key is read again each time.
        return Tencent.createInstance(qqKey, context);
    }
}
