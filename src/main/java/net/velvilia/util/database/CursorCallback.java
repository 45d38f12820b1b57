/*
 * Callback that is handed a Cursor to read rows from.
 */
package net.velvilia.util.database;

import android.database.Cursor;

public interface CursorCallback {
	
	public void onCursor(Cursor cursor);

	
	
}
