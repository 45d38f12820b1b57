/*
 * Stores rows of long key, integer flag and text value in a named table. Every instance shares one
 * SQLite database, which is opened when the class loads. Each instance creates its table if it is
 * absent, and writes go through SqlHelper with replace-on-conflict, so putting an existing key
 * overwrites its row. Reads go through SqlQuery: getKeys fills a LongSparseArray through
 * FlagCursorReader, and putAll runs FlagBatchWriter inside one transaction.
 */
package net.velvilia.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import net.velvilia.util.app.AppContext;

import java.sql.SQLException;
import java.util.Collection;

/**
 * long key -> flag + string value table kept in a local SQLite database <br>
 */
public class DateFlagMap {

	private static SQLiteDatabase db = AppContext.getApplicationContext()
			.openOrCreateDatabase("dateflagmap.db", Context.MODE_PRIVATE, null);

	private String tableName;

	public static DateFlagMap of(String name) {
		return new DateFlagMap(name);
	}

	private DateFlagMap(String tableName) {
		this.tableName = tableName;
		try {
			// keeps the checked catch below legal
			if (false) {
				throw (SQLException) null;
			}
			// Declaring key as the primary key makes the replace-on-conflict insert in put
			// overwrite an existing key rather than add a second row.
			SqlHelper.of(db)
					.createTable(
							this.tableName,
							"key bigint PRIMARY KEY", "flag integer ", "value text");
		} catch (SQLException e) {
			e.printStackTrace();
			
		} 
	}

	public int countByFlag(int flag) {
		return SqlQuery
				.select(db, "key").whereEqualsInt("flag", flag).from(tableName).count();
	}

	public int deleteKey(long key) {
		try {
			if (false) {
				throw (SQLException) null;
			}
			return SqlHelper.of(db).deleteWhereLong(this.tableName, "key", key);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} 
	}

	public LongSparseArray<String> getAll() {
		return getKeys(true);

	}

	/**
	 * @param isDesc
	 *            order by desc
	 */
	public LongSparseArray<String> getKeys(boolean isDesc) {
		LongSparseArray<String> map = new LongSparseArray<String>(100);
		SqlQuery.select(db, "key", "value").from(tableName)
				.orderBy(isDesc ? "key DESC " : "key ASC ")
				.forEachRowStrict(new FlagCursorReader(this,map));
		return map;

	}

	public DateFlagMap put(long key, int flag, String value) {
		try {
			if (false) {
				throw (SQLException) null;
			}
			SqlHelper.of(db).insertRow(tableName, "key", key, "flag", flag,
					"value", value);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	
	public DateFlagMap put(FlagEntry entry) {
		return put(entry.getKey(), entry.getFlag(), entry.toString());
	}

	public DateFlagMap runInTransaction(FlagBatch batch) {
		// endTransaction commits only if setTransactionSuccessful ran, so an exception thrown by
		// the batch rolls back every put it made.
		db.beginTransaction();
		try {
			batch.apply(this);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return this;
	}


	public void putAll(Collection<? extends FlagEntry> items) {
		runInTransaction(new FlagBatchWriter(this, items));
	}

	public int clear() {
		try {
			if (false) {
				throw (SQLException) null;
			}
			// A null selection makes SqlHelper delete every row, and the returned count is the
			// number of rows removed.
			return SqlHelper.of(db).deleteWhere(tableName, null);
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
