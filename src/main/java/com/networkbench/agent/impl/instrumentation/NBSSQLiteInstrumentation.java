/*
 * Times four SQLiteDatabase calls as units of the open trace, passing every argument and result
 * through unchanged; with no open trace, enterMethod returns null and the calls run untimed.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLiteDatabase's calls, each a unit of the open trace.
 */
public class NBSSQLiteInstrumentation {
	public static void execSQL(SQLiteDatabase database, String sql) {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("SQLiteDatabase#execSQL");
		try {
			// Any exception from the database propagates after finally has closed the unit.
			database.execSQL(sql);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}

	public static Cursor query(SQLiteDatabase database, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("SQLiteDatabase#query");
		try {
			// The unit ends when query returns the Cursor, so time spent later reading its rows is
			// not part of it.
			return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}

	public static int delete(SQLiteDatabase database, String table, String whereClause, String[] whereArgs) {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("SQLiteDatabase#delete");
		try {
			return database.delete(table, whereClause, whereArgs);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}

	public static long replace(SQLiteDatabase database, String table, String nullColumnHack, ContentValues values) {
		NBSTraceUnit unit = NBSTraceEngine.enterMethod("SQLiteDatabase#replace");
		try {
			return database.replace(table, nullColumnHack, values);
		} finally {
			NBSTraceEngine.exitMethod(unit);
		}
	}
}
