/*
 * Cursor consumer that copies each row's key from column 0 and value from column 1 into the given
 * LongSparseArray; for a repeated key, the last value read wins.
 */
package net.velvilia.util.database;

import android.database.Cursor;
import android.util.LongSparseArray;

import net.velvilia.util.callback.Consumer;

/**
 * read cursor into map
 */
class FlagCursorReader implements Consumer<Cursor> {

	final DateFlagMap owner;
	final LongSparseArray<String> keys;
	FlagCursorReader(DateFlagMap owner,LongSparseArray<String> keys){
		this.owner=owner;
		this.keys=keys;
	}
	
	@Override
	public void accept(Cursor cursor) {
		while (cursor.moveToNext()) {
			long key = cursor.getLong(0);
			String value = cursor.getString(1);
			keys.put(key,value);

		}
	}
	
	
}
