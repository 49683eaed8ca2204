package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.UserPreferences;

/**
 * The signed-in member's third-party session (QQ credentials kept per user).
 */
public class VipSession {

    /**
     * Forgets the QQ credentials of the user who signs out.
     */
    public void logout(Context context) {
        UserPreferences preferences = ZhiyueApplication.getInstance().getUserPreferences();
        preferences.setQqOpenId("");
        preferences.setQqAccessToken("");
    }
}
