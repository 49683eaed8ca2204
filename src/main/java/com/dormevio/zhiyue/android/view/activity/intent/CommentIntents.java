/*
 * Packs an article's comment list, user and article stats, ids and a blocked flag into an Intent
 * for CommentActivity and starts it for a result, while static getters read ids and the comment
 * count back from such an Intent. Object arguments travel as JSON strings written by JsonWriter
 * and parsed back with JsonParser, under the key constants declared at the top of the class.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;

import java.util.List;

public class CommentIntents {
    /**
     * Extra keys are shared by the builder and the getters; a changed value must change on both
     * sides, or the reader gets null or its default.
     */
    private static String commentsKey = "comments";
    private static String userStatKey = "userStat";
    private static String articleIdKey = "articleId";
    private static String articleItemIdKey = "articleItemId";
    private static String articleStatKey = "articleStat";
    private static String userBlockedKey = "userBlocked";
    private static String commentCountKey = "commentCount";

    public static void startCommentForResult(Activity activity, List<ArticleComment> comments,
                                             UserStat userStat, String articleId, String articleItemId, ArticleStat articleStat, boolean userBlocked, int requestCode) {
        Intent intent = buildCommentIntent(activity, comments, userStat, articleId, articleItemId, articleStat, userBlocked);
        // A null intent means JSON serialization failed in buildCommentIntent; the activity is
        // then not started and the caller receives no result.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static String getArticleId(Intent intent) {
        return intent.getStringExtra(articleIdKey);
    }

    public static String getArticleItemId(Intent intent) {
        return intent.getStringExtra(articleItemIdKey);
    }

    public static int getCommentCount(Intent intent) {
        // The count is not stored as its own extra but is recovered from the serialized
        // ArticleStat, so a null parse result or any exception thrown while reading gives 0.
        String articleStatJson = intent.getStringExtra(articleStatKey);
        try {
            ArticleStat articleStat = JsonParser.parseObject(articleStatJson, ArticleStat.class);
            return articleStat != null ? articleStat.getCommentCount() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static Intent buildCommentIntent(Context context, List<ArticleComment> comments,
                                             UserStat userStat, String articleId, String articleItemId, ArticleStat articleStat, boolean userBlocked) {
        Intent intent = new Intent(context, CommentActivity.class);
        try {
            // All three objects are serialized before any extra is set, so an
            // ApiSerializeException leaves no partly filled intent; the intent is dropped and null
            // is returned.
            String commentsJson = JsonWriter.toJson(comments);
            String userStatJson = JsonWriter.toJson(userStat);
            String articleStatJson = JsonWriter.toJson(articleStat);
            intent.putExtra(commentsKey, commentsJson);
            intent.putExtra(userStatKey, userStatJson);
            intent.putExtra(articleIdKey, articleId);
            intent.putExtra(articleItemIdKey, articleItemId);
            intent.putExtra(articleStatKey, articleStatJson);
            intent.putExtra(userBlockedKey, userBlocked);
        } catch (ApiSerializeException e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

}
