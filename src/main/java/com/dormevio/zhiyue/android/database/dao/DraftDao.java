/*
 * Stores post drafts in post_draft.db, scoped to the user id given at construction. Each save
 * inserts a new row rather than replacing one, so a clip can collect several drafts. queryByClipId
 * returns only the latest by rowid, and deleteByClipId removes all of them for that user and clip.
 * Every access method is synchronized on the DAO instance.
 */
package com.dormevio.zhiyue.android.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevio.zhiyue.android.database.model.DraftRecord;

/**
 * The user's post drafts in the app's SQLite database, by clip; the newest of a clip comes back.
 */
public class DraftDao extends SQLiteOpenHelper {

    private static final String DATABASE = "post_draft.db";
    private static final String TABLE = "post_draft";
    /**
     * queryByClipId reads the columns in this order through index-based getters, so this list and
     * those getters must change together.
     */
    private static final String[] COLUMNS = {"clip_id", "title", "content", "images_json", "link_url", "contact_name",
            "contact_address", "contact_phone", "has_contact", "time_stamp", "post_type"};

    /**
     * Every query and insert is filtered by this id; String.valueOf turns a null id into the text
     * null, which then matches itself like any other user.
     */
    private final String userId;

    public DraftDao(Context context, String userId) {
        super(context, DATABASE, null, 1);
        this.userId = String.valueOf(userId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique column, so inserts never conflict; user_id is stored but not
        // selected, because queryByClipId takes it from this DAO instead.
        db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, clip_id TEXT, title TEXT, content TEXT, images_json TEXT,"
                + " link_url TEXT, contact_name TEXT, contact_address TEXT, contact_phone TEXT, has_contact INTEGER,"
                + " time_stamp TEXT, post_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(DraftRecord record) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("clip_id", record.clipId);
        values.put("title", record.title);
        values.put("content", record.content);
        values.put("images_json", record.imagesJson);
        values.put("link_url", record.linkUrl);
        values.put("contact_name", record.contactName);
        values.put("contact_address", record.contactAddress);
        values.put("contact_phone", record.contactPhone);
        values.put("has_contact", record.hasContact);
        values.put("time_stamp", record.timeStamp);
        values.put("post_type", record.postType);
        // Appends a row; older drafts of the same clip remain until deleteByClipId.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void deleteByClipId(String clipId) {
        // Removes every row of this user for the clip, not only the latest.
        getWritableDatabase().delete(TABLE, "user_id = ? AND clip_id = ?", new String[]{userId, String.valueOf(clipId)});
    }

    /**
     * The newest draft of the clip, or null.
     */
    public synchronized DraftRecord queryByClipId(String clipId) {
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "user_id = ? AND clip_id = ?",
                new String[]{userId, String.valueOf(clipId)}, null, null, "rowid DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DraftRecord record = new DraftRecord();
            record.userId = userId;
            record.clipId = cursor.getString(0);
            record.title = cursor.getString(1);
            record.content = cursor.getString(2);
            record.imagesJson = cursor.getString(3);
            record.linkUrl = cursor.getString(4);
            record.contactName = cursor.getString(5);
            record.contactAddress = cursor.getString(6);
            record.contactPhone = cursor.getString(7);
            record.hasContact = cursor.getInt(8);
            record.timeStamp = cursor.getString(9);
            record.postType = cursor.getString(10);
            return record;
        } finally {
            cursor.close();
        }
    }
}
