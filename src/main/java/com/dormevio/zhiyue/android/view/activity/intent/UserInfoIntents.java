/*
 * Opens another user's profile. Every open overload funnels into openUserInfoWithSource, which
 * executes a UserExtLoadTask. Its UserExtLoadCallback later calls createUserInfoIntent to choose
 * between the corporate home and the ordinary profile screen. The getters read back the extras
 * that createUserInfoIntent writes.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;
import com.dormevio.zhiyue.android.view.coupon.UserExtLoadTask;

public class UserInfoIntents {
    public static void openUserInfo(Context context, String userId, boolean sendAsFinish) {
        // These overloads default to an empty avatar and username, and a null item id unless one
        // is given.
        openUserInfoWithSource(context, userId, "", "", sendAsFinish, null);
    }

    public static void openUserInfo(Context context, String userId, boolean sendAsFinish, String itemId) {
        openUserInfoWithSource(context, userId, "", "", sendAsFinish, itemId);
    }

    public static void openUserInfo(Context context, String userId, String avatar, String username, boolean sendAsFinish) {
        openUserInfoWithSource(context, userId, avatar, username, sendAsFinish, null);
    }

    public static void openUserInfoWithSource(Context context, String userId, String avatar, String username, boolean sendAsFinish, String itemId) {
        // Nothing is started here directly. The profile opens only when the task reports back to
        // the callback.
        new UserExtLoadTask(ZhiyueApplication.getInstance().getZhiyueModel(), userId).setCallback(new UserExtLoadCallback(context, userId, avatar, username, sendAsFinish, itemId)).execute(new Void[0]);
    }

    public static boolean isSendAsFinish(Intent intent) {
        return intent.getBooleanExtra("sendAsFinish", false);
    }

    public static String getUsername(Intent intent) {
        return intent.getStringExtra("username");
    }

    public static String getItemId(Intent intent) {
        return intent.getStringExtra("itemId");
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra("userId");
    }

    /**
     * A blank user id yields null, which the callback turns into a toast. Avatar, username and
     * itemId are put even when null or empty, while region name and address are put only when
     * non-blank. That is why the callback's empty strings for those two add nothing.
     */
    static Intent createUserInfoIntent(Context context, String userId, String avatar, String username, String regionName, String addr, boolean sendAsFinish, String itemId, boolean isCorporate) {
        if (StringUtils.isBlank(userId)) {
            return null;
        }
        Intent intent;
        if (isCorporate) {
            intent = new Intent(context, CorporateHomeActivity.class);
        } else {
            intent = new Intent(context, OtherUserInfoActivity.class);
        }
        intent.putExtra("userId", userId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("username", username);
        intent.putExtra("itemId", itemId);
        if (StringUtils.isNotBlank(regionName)) {
            intent.putExtra("regionname", regionName);
        }
        if (StringUtils.isNotBlank(addr)) {
            intent.putExtra("addr", addr);
        }
        intent.putExtra("sendAsFinish", sendAsFinish);
        return intent;
    }
}
