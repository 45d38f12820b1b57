package net.velvilia.util.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import net.velvilia.util.app.AppContext;

/**
 * Runs {@link ContentResolver} operations and handles {@link SQLiteException}.
 * When the database file cannot be opened a toast is shown and an error value
 * is returned; any other {@link SQLiteException} is rethrown.
 */
public final class SqliteWrapper2 {


	/**
	 * Updates the matching rows and returns their count. Returns -1 when the database file could
	 * not be opened.
	 */
	public static int update(Uri uri, ContentValues values,
			String where, String[] selectionArgs) {

		// This stays -1 only when the update threw the unable-to-open error. Any other
		// SQLiteException leaves the method through handleSqliteError.
		int returnVal = -1;
		try {
			ContentResolver contentResolver =AppContext. getContentResolver();
			returnVal = contentResolver.update(uri, values, where,selectionArgs);

		} catch (SQLiteException e) {
			Log.e("SqliteWrapper","Catch a SQLiteException when update: ", e);
			handleSqliteError(AppContext.getApplicationContext(), e);
		}
		return returnVal;
	}


	/**
	 * Deletes the rows of the given {@link Uri} that match the selection.
	 * 
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 * @return the number of deleted rows, or -1 if the database could not be opened
	 */
	public static int delete(Uri uri,
			String selection, String[] selectionArgs) {
		int returnVal = -1;
		try {
			ContentResolver contentResolver =AppContext. getContentResolver();
			returnVal = contentResolver.delete(uri, selection, selectionArgs);
		} catch (SQLiteException e) {
			Log.e("SqliteWrapper","Catch a SQLiteException when delete: ", e);
			handleSqliteError(AppContext.getApplicationContext(), e);
		}
		return returnVal;
	}

	/**
	 * @see ContentResolver#query(Uri, String[], String, String[], String)
	 */
	public static Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Null comes back both when the provider returns null and when the database could not be
		// opened, so callers cannot tell the two apart.
		Cursor returnVal = null;
		try {
			ContentResolver contentResolver =AppContext. getContentResolver();
			returnVal = contentResolver.query(uri, projection, selection,
					selectionArgs, sortOrder);
		} catch (SQLiteException e) {
			Log.e("SqliteWrapper","Catch a SQLiteException when query: ", e);
			handleSqliteError(AppContext.getApplicationContext(), e);
		}
		return returnVal;
	}

	public static Uri insert(Uri url, ContentValues values) {
		Uri returnVal = null;
		try {
			ContentResolver contentResolver =AppContext. getContentResolver();
			returnVal = contentResolver.insert(url, values);
		} catch (SQLiteException e) {
			Log.e("SqliteWrapper","Catch a SQLiteException when insert: ", e);
			handleSqliteError(AppContext.getApplicationContext(), e);
		}
		return returnVal;
	}

	
	/**
	 * Only the unable-to-open case is swallowed and shown as a short toast. Any other
	 * SQLiteException is rethrown unchanged to the caller.
	 */
	public static void handleSqliteError(Context context, SQLiteException e) {
		if (isUnableToOpen(e)) {
			String des = "内存不足";
			Toast.makeText(context, des, Toast.LENGTH_SHORT).show();
		} else {
			throw e;
		}
	}

	private static boolean isUnableToOpen(SQLiteException e) {
		// The platform's message may go on after these words, as with an error code in brackets.
		return e.getMessage().startsWith("unable to open database file");
	}

}
