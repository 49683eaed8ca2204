/*
 * Builds the Intent that opens CommunityActivity, offers a static reader for each extra, and
 * round-trips the screen's CommunityParams through a saved-state Bundle as JSON. The gotoSystemMsg
 * flag is not put into the Intent itself: a Boolean is stored in the ZhiyueBundle singleton, and
 * only the key returned by put travels as an extra, which isGotoSystemMsg later looks up with
 * peek. restoreCommunityMeta prefers the saved JSON and otherwise rebuilds the params from the
 * launching Intent through the same getters.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.api.request.ContribRequest;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonMapperHolder;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;

public class CommunityIntents {
    public static void startCommunity(Context fromContext, String title, boolean begin,
                                      boolean team, boolean isOrg, String superTag, ContribRequest.ContribType order, boolean hasBackPermission) {
        fromContext.startActivity(buildCommunityIntent(fromContext, title,
                begin, team, isOrg, superTag, order, hasBackPermission));
    }

    private static Intent buildCommunityIntent(Context context, String title, boolean begin,
                                               boolean team, boolean isOrg, String superTag, ContribRequest.ContribType order, boolean gotoSystemMsg) {
        Intent i = new Intent(context, CommunityActivity.class);
        // Blank title and superTag are left out, so getTitle and getUserId then return null.
        // Parameters are stored under differently named keys: begin goes under isRemote, team
        // under needPost, isOrg under forbid_filter and superTag under userId.
        if (StringUtils.isNotBlank(title))
            i.putExtra("TITLE", title);
        i.putExtra("isRemote", begin);
        i.putExtra("forbid_filter", isOrg);
        i.putExtra("needPost", team);
        if (StringUtils.isNotBlank(superTag))
            i.putExtra("userId", superTag);
        // The enum travels as its ordinal and getContribType maps the int back to a constant, so
        // reordering ContribType changes how stored values decode.
        i.putExtra("contribType", order.ordinal());
        if (gotoSystemMsg)
            i.putExtra("gotoSystemMsg",
                    ZhiyueBundle.getInstance().put(new Boolean(gotoSystemMsg)));
        return i;
    }

    public static boolean isGotoSystemMsg(Intent intent) {
        // -1 is the sentinel for no key; a key with nothing stored, or with a non-Boolean value,
        // also reads as false.
        long key = intent.getLongExtra("gotoSystemMsg", -1);
        if (key == -1)
            return false;
        Object valObject = ZhiyueBundle.getInstance().peek(key);
        if (valObject == null)
            return false;
        if (!(valObject instanceof Boolean))
            return false;
        return (Boolean) valObject;
    }

    public static ContribRequest.ContribType getContribType(Intent intent) {
        int order = intent.getIntExtra("contribType", 0);
        // Any index at or past the enum's length falls back to ALL, and an absent extra reads as
        // 0, the first constant; with four constants, for example, a stored 4 gives ALL.
        if (order < ContribRequest.ContribType.values().length)
            return ContribRequest.ContribType.values()[order];
        else
            return ContribRequest.ContribType.ALL;
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra("userId");
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra("TITLE");
    }

    public static boolean isNeedPost(Intent intent) {
        // An absent extra defaults to true here, unlike isRemote and isForbidFilter, which default
        // to false.
        return intent.getBooleanExtra("needPost", true);
    }

    public static boolean isRemote(Intent intent) {
        return intent.getBooleanExtra("isRemote", false);
    }

    public static boolean isForbidFilter(Intent intent) {
        return intent.getBooleanExtra("forbid_filter", false);
    }

    public static void saveCommunityMeta(CommunityActivity.CommunityParams params,
                                         Bundle dest) {
        if (params != null) {
            // The saved copy always passes false as the last constructor argument, the slot that
            // restoreCommunityMeta fills from isGotoSystemMsg, so params restored from this bundle
            // carry false there. A serialization failure is swallowed and the bundle then has no
            // META.
            try {
                dest.putString("META", JsonWriter.toJson(new CommunityActivity.CommunityParams(
                        params.title, params.needPost, params.isRemote, params.forbidFilter,
                        params.userId, params.contribType, false)));
            } catch (ApiSerializeException e) {
            }
        }
    }

    public static CommunityActivity.CommunityParams restoreCommunityMeta(
            Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String meta = savedInstanceState.getString("META");
            if (meta != null) {
                // A parse failure is printed and falls through to the rebuild from the Intent
                // below, as do a null state and a missing META string.
                try {
                    return JsonParser.parseObjectWith(
                            JsonMapperHolder.getMapper(), meta,
                            CommunityActivity.CommunityParams.class);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }

        return new CommunityActivity.CommunityParams(
                CommunityIntents.getTitle(activity.getIntent()),
                CommunityIntents.isNeedPost(activity.getIntent()),
                CommunityIntents.isRemote(activity.getIntent()),
                CommunityIntents.isForbidFilter(activity.getIntent()),
                CommunityIntents.getUserId(activity.getIntent()),
                CommunityIntents.getContribType(activity.getIntent()),
                CommunityIntents.isGotoSystemMsg(activity.getIntent()));
    }
}
