/*
 * Thin layer over a public SQLiteDatabase that deletes, replaces and queries rows by passing its
 * arguments straight to the database.
 */
package net.velvilia.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.velvilia.util.StringUtils;

/**
 * thin wrapper over SQLiteDatabase for simple table operations
 */
public class SqliteWrapper {

	public SQLiteDatabase db;

	public SqliteWrapper(SQLiteDatabase db) {
		super();
		this.db = db;
	}


	public int deleteWhereEquals(String table, String key, String value) {
		// The value is bound to the placeholder rather than concatenated, while key is inserted
		// into the clause as given.
		return deleteWhere(table, key + "=?", value);
	}

	public int deleteWhere(String table, String condition, String... values) {
		return db.delete(table, condition, values);
	}

	public long replaceRow(String table, String keyCol, String keyValue,
			String... colValues) {
		ContentValues values = new ContentValues(colValues.length + 1);
		values.put(keyCol, keyValue);
		// Reads colValues as column, value pairs: {"a","1","b","2"} puts a=1 and b=2, and an odd
		// trailing element is ignored.
		for (int idx = 1; idx < colValues.length; idx += 2) {
			values.put(colValues[idx - 1], colValues[idx]);
		}
		return db.replace(table, null, values);
	}

	public void createTable(String table, String... colDefinitons) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ("
				+ StringUtils.join(",", colDefinitons) + ")");
	}

	public Cursor rawQuery(String rawQuery, String... args) {
		// The returned cursor stays open until the caller closes it.
		return db.rawQuery(rawQuery, args);
	}

}
