/*
 * Keeps reply drafts in reply_draft.db, one row per user, article and comment, with the mentioned
 * users stored as JSON text. updateDraft, and addDraft through it, replace whatever row has the
 * same key. getDraft also matches the type, while removeDraft deletes by key alone. Every id
 * passes through String.valueOf, so a null id is stored and looked up as the text null in all the
 * methods alike.
 */
package com.dormevio.zhiyue.android.db.draft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply drafts table in the app's SQLite database: one draft per user, article and comment.
 */
public class ReplyDraftDao extends SQLiteOpenHelper {

    private static final String DATABASE = "reply_draft.db";
    private static final String TABLE = "reply_draft";

    public ReplyDraftDao(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, type TEXT, article_id TEXT, comment_id TEXT, text TEXT,"
                + " time TEXT, at_users TEXT, PRIMARY KEY (user_id, article_id, comment_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String[] key(String userId, String articleId, String commentId) {
        return new String[]{String.valueOf(userId), String.valueOf(articleId), String.valueOf(commentId)};
    }

    public ReplyDraft getDraft(String userId, String type, String articleId, String commentId) {
        // Also filters on type, so a draft stored under a different type for this key gives null.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"type", "text", "time", "at_users"},
                "user_id = ? AND article_id = ? AND comment_id = ? AND type = ?",
                new String[]{String.valueOf(userId), String.valueOf(articleId), String.valueOf(commentId), String.valueOf(type)},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            List<AtUser> atUsers;
            // If parsing at_users throws, the draft comes back with an empty mention list instead
            // of failing as a whole.
            try {
                atUsers = new JsonParser().parseListDefault(cursor.getString(3), AtUser.class);
            } catch (Exception e) {
                atUsers = new ArrayList<AtUser>();
            }
            // userId, articleId and commentId come from the arguments, not the row; they agree
            // with the row because the query filtered on them.
            return new ReplyDraft(userId, cursor.getString(0), articleId, commentId, cursor.getString(1), cursor.getString(2), atUsers);
        } finally {
            cursor.close();
        }
    }

    public void addDraft(ReplyDraft draft) {
        updateDraft(draft);
    }

    /** Replaces the draft of the same user, article and comment. */
    public void updateDraft(ReplyDraft draft) {
        ContentValues values = new ContentValues();
        values.put("user_id", String.valueOf(draft.getUserId()));
        values.put("type", String.valueOf(draft.getType()));
        values.put("article_id", String.valueOf(draft.getArticleId()));
        values.put("comment_id", String.valueOf(draft.getCommentId()));
        values.put("text", draft.getText());
        values.put("time", draft.getTime());
        try {
            // A null mention list is stored as an empty JSON list; if serializing throws, the
            // literal [] is stored.
            values.put("at_users", JsonWriter.toJson(draft.getAtUsers() == null ? new ArrayList<AtUser>() : draft.getAtUsers()));
        } catch (Exception e) {
            values.put("at_users", "[]");
        }
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeDraft(String userId, String articleId, String commentId) {
        // Deletes the draft with this key, whatever its type.
        getWritableDatabase().delete(TABLE, "user_id = ? AND article_id = ? AND comment_id = ?", key(userId, articleId, commentId));
    }
}
