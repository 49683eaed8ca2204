/*
 * Keeps user info JSON in user_info.db, keyed by tag: save replaces any row with the same tag,
 * findByTag reads it back, and clear empties the table.
 */
package com.dormevio.zhiyue.android.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevio.zhiyue.android.db.entity.UserInfoRecord;

/**
 * The user info table in the app's SQLite database: one record per tag.
 */
public class UserInfoDao extends SQLiteOpenHelper {

    private static final String DATABASE = "user_info.db";
    private static final String TABLE = "user_info";

    public UserInfoDao(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With tag as the primary key, save's replace-on-conflict overwrites the old row instead
        // of adding another.
        db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, json TEXT, save_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UserInfoRecord findByTag(String tag) {
        // The columns are selected as json, tag, save_time to match the order of the
        // UserInfoRecord constructor.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json", "tag", "save_time"},
                "tag = ?", new String[]{tag}, null, null, null);
        try {
            // Returns null when no row has the tag.
            return cursor.moveToFirst() ? new UserInfoRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces the record of the same tag.
     */
    public void save(UserInfoRecord record) {
        ContentValues values = new ContentValues();
        values.put("tag", record.getTag());
        values.put("json", record.getJson());
        values.put("save_time", record.getSaveTime());
        // CONFLICT_REPLACE removes the existing row with this tag and inserts the new one.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clear() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
