/*
 * Starts DraftActivity and builds Intents carrying the action post.intent.action.UiUpdateService
 * with a clip id, an upload status, an optional article id and an optional Reward, plus getters
 * that read those extras back.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.DraftActivity;

public class DraftIntents {
    public static void start(Context context) {
        Intent intent = new Intent(context, DraftActivity.class);
        context.startActivity(intent);
    }

    public static Intent buildUiUpdateIntent() {
        return new Intent("post.intent.action.UiUpdateService");
    }

    public static Intent buildUploadIntent(String id, int status, Reward reward) {
        // The article id extra is still written, holding null, so getArticleId returns null for
        // intents from this overload.
        return buildUploadIntent(id, status, null, reward);
    }

    public static Intent buildUploadIntent(String id, int status, String aid, Reward reward) {
        Intent intent = new Intent("post.intent.action.UiUpdateService");
        intent.putExtra("clipId", id);
        intent.putExtra("uploadStat", status);
        intent.putExtra("articleId", aid);
        if (reward != null)
            intent.putExtra("reward", reward);
        return intent;
    }

    public static String getClipId(Intent intent) {
        return intent.getStringExtra("clipId");
    }

    public static int getUploadStat(Intent intent) {
        // An absent status reads as 0.
        return intent.getIntExtra("uploadStat", 0);
    }

    public static String getArticleId(Intent intent) {
        return intent.getStringExtra("articleId");
    }

    public static Reward getReward(Intent intent) {
        // A reward extra of some other Serializable type fails the cast; that exception is logged
        // and null returned, the same result as when no reward was attached.
        try {
            return (Reward) (intent.getSerializableExtra("reward") != null ? intent
                    .getSerializableExtra("reward")
                    : null);
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("DraftActivityFactory", "getIntentReward error ", e);
        }
        return null;
    }
}
