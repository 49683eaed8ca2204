/*
 * Stores and reads key records in the keys table created by KeyDbHelper, as the SQLite
 * implementation of LocalKeyRepository. The constructor opens one writable handle that every
 * method then shares. save turns a LocalKey into a row and saveAll repeats it for a list. getAll
 * and findByMac build LocalKey objects back from rows column by column, and clear empties the
 * table.
 */
package com.brarolia.library.keystore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarolia.library.module.LocalKey;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SqliteLocalKeyRepository implements LocalKeyRepository {

    private Context context;
    private KeyDbHelper helper;
    private SQLiteDatabase database;

    public SqliteLocalKeyRepository(Context context) {
        this.context = context;
        helper = new KeyDbHelper(context);
        // Opening the handle here runs KeyDbHelper's onCreate or onUpgrade at construction, so the
        // schema is ready before any method is used.
        database = helper.getWritableDatabase();
    }

    @Override
    public int clear() {
        if (!(database instanceof SQLiteDatabase)) {
            return database.delete("keys", null, null);
        } else {
            return NBSSQLiteInstrumentation.delete(database,"keys", null, null);
        }
    }

    @Override
    public void saveAll(List<LocalKey> keys) {
        // A null list is ignored. Each key gets its own replace call with no shared transaction,
        // so a failure partway through leaves the earlier rows in place.
        if (null != keys) {
            for (LocalKey key : keys) {
                save(key);
            }
        }
    }

    @Override
    public ArrayList<LocalKey> getAll() {
        ArrayList<LocalKey> keys = new ArrayList<>();

        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.query("keys", null, null, null, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(database, "keys", null, null,null,null,null,null);
        }
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    // Columns are read by name, so their order in the table does not matter.
                    // key_id fills the key's id, not the table's own id column.
                    LocalKey key = new LocalKey();
                    key.setId(cursor.getString(cursor.getColumnIndex("key_id")));
                    key.setMac(cursor.getString(cursor.getColumnIndex("mac")));
                    key.setCipherId(cursor.getString(cursor.getColumnIndex("cipher_id")));
                    key.setAeskey(cursor.getString(cursor.getColumnIndex("aeskey")));
                    key.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
                    key.setName(cursor.getString(cursor.getColumnIndex("name")));
                    key.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    key.setValidBegin(cursor.getLong(cursor.getColumnIndex("valid_begin")));
                    key.setValidEnd(cursor.getLong(cursor.getColumnIndex("valid_end")));
                    key.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    key.setDeviceType(cursor.getString(cursor.getColumnIndex("device_type")));
                    keys.add(key);
                }
            } catch (Exception e) {
                // keep the keys read so far
                return keys;
            } finally {
                // Runs on both the normal path and the early-return path, so the cursor is closed
                // even after a read error.
                cursor.close();
            }

        }

        return keys;

    }

    @Override
    public LocalKey findByMac(String mac) {
        LocalKey key = null;
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            // Colons are stripped before matching, so "AA:BB:CC" looks up "AABBCC". save stores
            // mac exactly as given, so a row matches only if it was saved without colons. A null
            // mac throws NullPointerException.
            cursor = database.query("keys", null, "mac = ? ", new String[]{String.valueOf(mac.replaceAll(":", ""))}, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(database,"keys",null, "mac = ? ", new String[]{String.valueOf(mac.replaceAll(":", ""))}, null, null, null );
        }
        try {
            // Only the first matching row is used; with no match, the method returns null.
            if (cursor.moveToFirst()) {
                LocalKey found = new LocalKey();
                found.setId(cursor.getString(cursor.getColumnIndex("key_id")));
                found.setMac(cursor.getString(cursor.getColumnIndex("mac")));
                found.setCipherId(cursor.getString(cursor.getColumnIndex("cipher_id")));
                found.setAeskey(cursor.getString(cursor.getColumnIndex("aeskey")));
                found.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
                found.setName(cursor.getString(cursor.getColumnIndex("name")));
                found.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                found.setValidBegin(cursor.getLong(cursor.getColumnIndex("valid_begin")));
                found.setValidEnd(cursor.getLong(cursor.getColumnIndex("valid_end")));
                found.setModel(cursor.getString(cursor.getColumnIndex("model")));
                found.setDeviceType(cursor.getString(cursor.getColumnIndex("device_type")));
                key = found;
            }
        } catch (Exception e) {
            // a row that cannot be read counts as not found
            return key;
        } finally {
            cursor.close();
        }
        return key;
    }

    /**
     * Writes the row with replace. The values carry no id, and id is the table's only unique
     * column, so each call adds a new row. The return value is that row's id, or -1 if the write
     * fails.
     */
    public long save(LocalKey key) {
        ContentValues values = new ContentValues();
        values.put("key_id", key.getId());
        values.put("mac", key.getMac());
        values.put("cipher_id", key.getCipherId());
        values.put("aeskey", key.getAeskey());
        // An rssi of 0 is treated as unset and stored as -55; any other value is kept as is.
        if (0 == key.getRssi()) {
            values.put("rssi", -55);
        } else {
            values.put("rssi", key.getRssi());
        }
        values.put("name", key.getName());
        values.put("created_at", key.getCreatedAt());
        values.put("valid_begin", key.getValidBegin());
        values.put("valid_end", key.getValidEnd());
        values.put("model", key.getModel());
        values.put("device_type",key.getDeviceType());

        if (!(database instanceof SQLiteDatabase)) {
            return database.replace("keys", null, values);
        } else {
            return NBSSQLiteInstrumentation.replace(database,"keys", null, values);
        }
    }

}
