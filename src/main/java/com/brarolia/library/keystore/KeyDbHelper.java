/*
 * Creates and migrates the local SQLite schema, which holds one table, keys, at schema version 2.
 * SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the stored version is
 * older, and both paths end with the same twelve columns. Each statement goes to the
 * instrumentation helper's execSQL when the handle is a SQLiteDatabase, and straight to db
 * otherwise.
 */
package com.brarolia.library.keystore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class KeyDbHelper extends SQLiteOpenHelper {

    public KeyDbHelper(Context context) {
        // The version number 2 must match the check in onUpgrade. Raising it without a matching
        // branch would leave an existing schema unchanged.
        super(context, "lekai_open.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // created_at, valid_begin and valid_end default to 0, so a row inserted without them reads
        // back as 0 rather than null.
        String keysTableSql = "CREATE TABLE keys("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "key_id TEXT,"
                + "mac TEXT,"
                + "cipher_id TEXT,"
                + "aeskey TEXT,"
                + "rssi INTEGER,"
                + "name TEXT,"
                + "created_at LONG DEFAULT 0,"
                + "valid_begin LONG DEFAULT 0,"
                + "valid_end LONG DEFAULT 0,"
                + "model TEXT,"
                +"device_type TEXT"
                + ")";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(keysTableSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, keysTableSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds the six columns beyond key_id, mac, cipher_id, aeskey and rssi, one ALTER per
        // column, and a version-1 table is expected to hold those five already. None of the six
        // may exist yet, because SQLite rejects adding a column twice.
        if (newVersion == 2) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD name TEXT");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE keys ADD name TEXT");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD created_at LONG DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE keys ADD created_at LONG DEFAULT 0");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD valid_begin LONG DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE keys ADD valid_begin LONG DEFAULT 0");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD valid_end LONG DEFAULT 0");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE keys ADD valid_end LONG DEFAULT 0");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD model TEXT");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE keys ADD model TEXT");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE keys ADD device_type TEXT");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE keys ADD device_type TEXT");
            }
        }
    }
}
