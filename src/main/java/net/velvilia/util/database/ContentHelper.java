/*
 * Static helpers that send deletes, updates and inserts for a content URI through the app-wide
 * ContentResolver from AppContext. A Selection supplies the filter: its text becomes the where
 * clause and its stored values become the selection arguments. A null Selection drops the filter,
 * so the operation reaches every row the URI addresses. Update and insert variants first turn
 * key/value arguments or a Condition into ContentValues, then pass them to updateWhere or
 * insertRow.
 */
package net.velvilia.util.database;

import android.content.ContentValues;
import android.net.Uri;

import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

public class ContentHelper {

    /**
     * Null where clause and args, so the provider deletes all rows of the URI; the count it
     * reports is returned.
     */
    public static int deleteAll(Uri uri) {
		return AppContext.getContentResolver().delete(uri, null,null);
	}

	public static int deleteById(Uri uri, long id) {
    	return ContentHelper.deleteWhereSel(uri, Selection.whereId(id));
    }

	/**
	 * restArgs continue the key/value list after the first pair; the id is written into the clause
	 * text, so no selection args are bound.
	 */
	public static int updateById(Uri uri, long id, String key,
			Object value, Object... restArgs) {
		ContentValues cv = StringUtils.toContentValues(key, value, restArgs);
		return ContentHelper.updateWhere(uri, cv, Selection.whereId(id));
	}

	public static int updateWhere(Uri uri,
			ContentValues values, Selection sel) {
		// Without a Selection both clause and args are null, which updateAll relies on to update
		// every row.
		return
			sel != null ?
					AppContext.getContentResolver()
							   .update(uri, values, sel.toString(), sel.getSelectionArgs()):
					AppContext.getContentResolver()
							   .update(uri, values, null, null);
	}


	
    public static int updateColumn(Uri uri, String column, Object value) {
         return updateColumn(uri, column, value, null);
    }

	public static int updateColumn(Uri uri, String column, Object value,
			Selection selMore) {
		final Condition values = Condition.of(column, value);
		return updateWithValues(uri, values, selMore);
	}

    public static int deleteByColumn(Uri uri, String column, String value) {
         return deleteWhereSel(uri, Selection.whereEqualsString(column, value));
    }

	public static int updateWithValues(Uri uri, final Condition values,Selection selMore) {
		ContentValues cv = values.toContentValues(true);
		return updateWhere(uri, cv, selMore);
	}

	public static int deleteWhereSel(Uri uri, Selection selMore) {
		return
		selMore != null ?
				AppContext.getContentResolver()
						   .delete(uri,
								   selMore.toString(),selMore.getSelectionArgs()) :
				 AppContext.getContentResolver()
				   		   .delete(uri, null, null);
	}

	public static Uri insertRow(Uri uri,
			ContentValues CV) {
		return  AppContext.getContentResolver()
				.insert (uri, CV);
	}

	public static Uri insertFormatted(Uri uri, String key,
			Object value, Object... extraValues) {
		ContentValues cv = StringUtils.toContentValues(key, value, extraValues);  
		return insertRow(uri, cv);
	}

	public static int updateAll(Uri uri,
			ContentValues cv) {
		 return updateWhere(uri, cv, null);
	}


}
