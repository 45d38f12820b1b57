/*
 * Wraps a SQLiteDatabase with helpers that delete by selection, insert with replace-on-conflict
 * and create tables; insertRow builds ContentValues with StringUtils and hands them to
 * insertOrReplace.
 */
package net.velvilia.util.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.StringUtils;

/**
 * simple wrapper for more easy delete and modify <br>
 */
public class SqlHelper {

	private SQLiteDatabase db;

	public static SqlHelper of(SQLiteDatabase db) {
		return new SqlHelper(db);
	}

	private SqlHelper(SQLiteDatabase db) {
		this.db = db;
	}

	public int deleteWhereLong(String table, String keyName, long value) {
		return deleteWhere(table, Selection.whereEqualsLong(keyName, value));
	}

	public int deleteWhere(String table, Selection selection) {
		final int deleted;
		// A null selection passes a null clause and null arguments, which deletes every row in the
		// table.
		if (selection == null) {
			deleted = db.delete(table, null, null);
		} else {
			deleted = db.delete(table, selection.toString(),
					selection.getSelectionArgs());
		}
		return deleted;
	}

	public long insertOrReplace(String table, ContentValues values) {
		// CONFLICT_REPLACE removes any row that clashes on a unique or primary key before
		// inserting; the result is the new row id, or -1 on error.
		return db.insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long insertRow(String table, String keyColumn, Object keyValue,
			Object... keyValues) {
		ContentValues values = StringUtils.toContentValues(keyColumn, keyValue,
				keyValues);
		return insertOrReplace(table, values);
	}

	public void createTable(String table, String... columnDefinitions) {
		FastStringBuilder sb = new FastStringBuilder(256);
		// IF NOT EXISTS lets this run on every open without failing when the table already exists.
		sb.append(" CREATE TABLE IF NOT EXISTS ", table, "(",
				StringUtils.join(",", columnDefinitions), ")");
		db.execSQL(sb.toString());
	}

}
