/*
 * Keeps events in the SQLite database shanyan_report.db as a queue: each report row is a JSON
 * body, and its autoincrement id gives the upload order. The device table holds at most one row,
 * the latest device info. saveParams appends, queryBatch reads the oldest rows up to reportCount,
 * and remove deletes those ids once they are handled; count gives the queue length. Every public
 * method is synchronized on the store, so calls on one instance do not overlap.
 */
package com.chuanglan.shanyan_sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chuanglan.shanyan_sdk.auth.DeviceInfo;
import com.chuanglan.shanyan_sdk.auth.ReportParams;
import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports waiting for upload, oldest first, and the device they come from (SQLite).
 */
public class ReportStore extends SQLiteOpenHelper {
    /**
     * Used by queryBatch to read the reportCount preference.
     */
    private final Context context;

    public ReportStore(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising the version would leave the old
        // tables as they are.
        super(context, "shanyan_report.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are never reused, so ordering by id stays insertion order even after
        // deletes.
        db.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT NOT NULL)");
        db.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY, body TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveDeviceInfo(DeviceInfo info) throws JSONException {
        JSONObject body = new JSONObject().put("deviceId", info.deviceId).put("serial", info.serial)
                .put("subscriberId", info.subscriberId).put("androidId", info.androidId).put("macAddress", info.macAddress)
                .put("osType", info.osType).put("model", info.model).put("brand", info.brand);
        ContentValues values = new ContentValues();
        // The fixed id 1 with CONFLICT_REPLACE keeps a single device row: each save overwrites the
        // one before.
        values.put("id", 1);
        values.put("body", body.toString());
        getWritableDatabase().insertWithOnConflict("device", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The device last saved, as JSON, or null. */
    public synchronized String queryDeviceInfo() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT body FROM device WHERE id = 1", null);
        try {
            // null when no device has been saved yet.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** initStage: the event belongs to the SDK's initialisation. */
    public synchronized void saveParams(ReportParams params, boolean initStage) throws JSONException {
        // initStage travels inside the JSON body. A field that is null is left out, because
        // Android's JSONObject.put removes the key for a null value.
        JSONObject body = new JSONObject().put("appId", params.appId).put("deviceId", params.deviceId)
                .put("sdkVersion", params.sdkVersion).put("packageName", params.packageName).put("networkType", params.networkType)
                .put("eventType", params.eventType).put("eventStep", params.eventStep).put("resultCode", params.resultCode)
                .put("innerCode", params.innerCode).put("innerDesc", params.innerDesc).put("startTime", params.startTime)
                .put("endTime", params.endTime).put("sign", params.sign).put("initStage", initStage);
        ContentValues values = new ContentValues();
        values.put("body", body.toString());
        getWritableDatabase().insert("report", null, values);
    }

    public synchronized long count() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "report");
    }

    /** The oldest reports, as many as one upload takes (the setting reportCount, 100 by default): id to JSON. */
    public synchronized Map<Long, String> queryBatch() {
        // 100 when the setting is absent; for example, reportCount 30 yields the 30 oldest rows.
        long limit = (Long) PreferenceUtils.get(context, "reportCount", 100L);
        // LinkedHashMap keeps the ascending id order of the query.
        Map<Long, String> batch = new LinkedHashMap<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, body FROM report ORDER BY id LIMIT ?", new String[]{String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                batch.put(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return batch;
    }

    /**
     * Deletes one row per id in the batch; an id already gone matches nothing, so removing the
     * same batch twice does no harm.
     */
    public synchronized void remove(Map<Long, String> batch) {
        SQLiteDatabase db = getWritableDatabase();
        for (Long id : batch.keySet()) {
            db.delete("report", "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
