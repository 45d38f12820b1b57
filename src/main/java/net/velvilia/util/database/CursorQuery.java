package net.velvilia.util.database;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.callback.Consumer;

/**
 * typical queries that could be done against a cursor 
 */
public abstract class CursorQuery {
	
	/**
	 * Every method below closes the cursor it obtains when it returns normally.
	 */
	public abstract Cursor queryCursor();
	
	protected abstract Cursor rawCursor();
	
	
	/**
	 * count entries 
	 */
	public int count() {
		// A null cursor throws here; countSafe turns that into 0.
		Cursor cursor = queryCursor();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}


	/**
	 * Returns 0 on any error, which looks the same as an empty result.
	 */
	public int countSafe() {
		try {
			return count();
		} catch (Throwable error) {
			LogUtil.warn(error);
			return 0;
		}
	}
	/**
	 * read the first value as long
	 * @param fallback
	 */
	public long firstLong(long fallback) {
		// Reads only the first column of the first row. The fallback is kept when there are no
		// rows, the cell is NULL or a blob, or the string is not a number.
		final Cursor cursor = rawCursor();
		if (cursor.moveToNext()) {
			final int type = cursor.getType(0);
			switch (type) {
			case Cursor.FIELD_TYPE_INTEGER:
				fallback = cursor.getLong(0);
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
				fallback = (long) (cursor.getDouble(0));
				break;
			case Cursor.FIELD_TYPE_BLOB:
				break;
			case Cursor.FIELD_TYPE_NULL:
				break;
			case Cursor.FIELD_TYPE_STRING:
				fallback = StringUtils.toLongOrDefault(cursor.getString(0), fallback);
				break;
			}

		}
		cursor.close();
		return fallback;

	}
	
	/**
	 * get first row of first column cursor as long
	 * @param fallback default value if not found or exception
	 */
	public long longOrDefault(long fallback) {
		try {
			return firstLong(fallback);
		} catch (Throwable error) {
			return fallback;
		}
	}

	public int intOrDefault(int fallback) {
		// The narrowing cast keeps the low 32 bits: 4294967297 becomes 1.
		return (int)longOrDefault(fallback);
	}
	/**
	 * If getString fails, the error is logged and the default is kept.
	 */
	public String firstString(String defval) {
		Cursor cursor = rawCursor();
		if (cursor.moveToNext()) {
			try {
				defval = cursor.getString(0);
			} catch (Exception error) {
				LogUtil.debug(error);
			}
		}
		cursor.close();
		return defval;
	}

	/**
	 * read the first row as a string
	 * @param fallbackValue the fallback value if not found, such as null or "" 
	 */
	public String stringOrDefault(String fallbackValue) {
		try {
			return firstString(fallbackValue);
		} catch (Throwable error) {
			return fallbackValue;
		}
	}

	/**
	 * read first column as Set of Strings<br>
	 * 
	 * @param containsNull if set to true will consider null as cell value and included in the result Set
	 */
	public Set<String> valuesSet(boolean containsNull) {
		// Reads the first column of every row. Blobs are skipped, floats use Java's form (1.0
		// gives "1.0"), duplicates collapse, and the set has no order.
		Cursor cursor = queryCursor();
		Set<String> contents = new HashSet(32);
		while (cursor.moveToNext()) {
			final int type = cursor.getType(0);
			switch (type) {
			case Cursor.FIELD_TYPE_NULL:
				if (containsNull) {
					contents.add(null);
				}
				break;
			case Cursor.FIELD_TYPE_INTEGER:
				contents.add(String.valueOf(cursor.getLong(0)));
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				contents.add(String.valueOf(cursor.getDouble(0)));
				break;
			case Cursor.FIELD_TYPE_STRING:
				contents.add(cursor.getString(0));
				break;
			case Cursor.FIELD_TYPE_BLOB:
				break;
			}

		}
		cursor.close();
		return contents;

	}

	/**
	 * Returns an empty set on any error.
	 */
	public Set<String> stringSet(boolean containsNull) {
		try {
			return valuesSet(containsNull);
		} catch (Throwable error) {
			return new HashSet();
		}
	}
	
	/**
	 * Errors from the callback propagate. The callback receives the cursor before its first row
	 * and must advance it itself.
	 */
	public void forEachRowStrict(Consumer<Cursor> cb) {
		final Cursor cursor = queryCursor();
		if (cursor != null) {
			try {
				cb.accept(cursor);
			} finally {
				cursor.close();
			}
		}
	}
	
	/**
	 * Callback errors are printed and swallowed; query errors are logged. Neither reaches the
	 * caller.
	 */
	public void forEachRow(Consumer<Cursor> cb) {
		try {
			final Cursor cursor = queryCursor();
			if (cursor != null) {
				try {
					cb.accept(cursor);
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
				cursor.close();
			}
		} catch (Throwable error) {

			LogUtil.warn(error);
		}
	}
	
	
	/**
	 * Converts only the current row; the caller must position the cursor first. Blob columns are
	 * left out, NULL becomes a JSON null, and every integer is stored as a long.
	 */
	public static JsonObject cursorToJsonObject(Cursor cursor) {
		final JsonObject json = new JsonObject();

		for (int idx = 0; idx < cursor.getColumnCount(); ++idx) {
			final String key = cursor.getColumnName(idx);
			final int type = cursor.getType(idx);
			switch (type) {
			case Cursor.FIELD_TYPE_INTEGER:
				json.addProperty(key, cursor.getLong(idx));
				break;
			case Cursor.FIELD_TYPE_FLOAT:

				json.addProperty(key, cursor.getDouble(idx));
				break;
			case Cursor.FIELD_TYPE_STRING:
				json.addProperty(key, cursor.getString(idx));
				break;
			case Cursor.FIELD_TYPE_BLOB:
				break;
			case Cursor.FIELD_TYPE_NULL:
				json.addProperty(key, (String)null);
			}
		}
		return json;
	}
	
	/**
	 * extract column-value for the first row found. <br>
	 */
	public JsonObject getFirstJsonObject() {
		// Returns null when there is no row or the conversion fails.
		JsonObject json = null;
		final Cursor cursor = rawCursor();
		if (cursor.moveToNext()) {
			try {
				json = cursorToJsonObject(cursor);
			} catch (Exception error) {
				LogUtil.debug(error);
			}
		}
		cursor.close();

		return json;
	}
	
	/**
	 * extract data for all rows.<br>
	 * the json data will be more easy to parse and transfer.
	 */
	public JsonArray allRowsJson() {
		// On any error the result is an empty array, never partial rows.
		final JsonArray array;
		try {
			Cursor cursor = queryCursor();
			array = new JsonArray(cursor.getCount() + 8);
			while (cursor.moveToNext()) {
				array.add(cursorToJsonObject(cursor));
			}
			cursor.close();
		} catch (Throwable error) {
			error.printStackTrace();
			return new JsonArray();
		}

		return array;
	}

	/**
	 * Only the column names are read; no row is visited.
	 */
	public  Set<String> columnNames() {
		final Set<String> columns = new HashSet(32);
		final Cursor cursor = rawCursor();
		final String[] result = cursor.getColumnNames();
		for (String item : result) {
			columns.add(item);
		}

		cursor.close();
		return columns;
	}

	/**
	 * Returns an empty set on any error.
	 */
	public Set<String> columnsSafe() {
		try {
			return columnNames();
		} catch (Throwable error) {
			return new HashSet();
		}
	}
}
