/*
 * Listener for the user extension load that UserInfoIntents starts. When the load finishes, it
 * picks the corporate or the ordinary profile screen and starts it with the stored user details.
 * It keeps the arguments of openUserInfoWithSource until the result arrives.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.UserExtLoadTask;

final class UserExtLoadCallback implements UserExtLoadTask.UserExtLoadListener {
    final Context context;
    final String userId;
    final String avatar;
    final String username;
    final boolean sendAsFinish;
    final String itemId;

    UserExtLoadCallback(Context context, String str, String str2, String str3, boolean z, String str4) {
        this.context = context;
        this.userId = str;
        this.avatar = str2;
        this.username = str3;
        this.sendAsFinish = z;
        this.itemId = str4;
    }

    @Override
    public void onResult(Exception exception, VoUserExt userExt) {
        // A user counts as corporate only when the load succeeded with a non-null result whose
        // getIsCorporate() is 1. Any error or null result falls back to the ordinary profile.
        boolean isCorporate = true;
        if (exception == null && userExt != null) {
            if (userExt.getIsCorporate() != 1) {
                isCorporate = false;
            }
            LogUtils.logDebug("UserInfoActivityFactory", "start userExt.getIsCorporate : " + isCorporate);
        } else {
            isCorporate = false;
        }
        // Region and address are passed empty, so createUserInfoIntent leaves them out. That
        // method returns null only for a blank user id, which leads to the unknown-user toast.
        Intent intent = UserInfoIntents.createUserInfoIntent(this.context, this.userId, this.avatar, this.username, "", "", this.sendAsFinish, this.itemId, isCorporate);
        if (intent != null) {
            this.context.startActivity(intent);
        } else {
            ToastUtils.showMessage(this.context, "未知用户");
        }
    }

    @Override
    public void onBeginLoad() {
    }
}
