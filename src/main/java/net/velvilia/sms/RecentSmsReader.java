/*
 * Cursor consumer that appends every remaining SMS row to the caller's list as an SmsRecord.
 */
package net.velvilia.sms;

import android.database.Cursor;

import java.util.List;

import net.velvilia.util.callback.Consumer;

/**
 * 把查询到的短信读成 SmsRecord
 */
final class RecentSmsReader implements Consumer<Cursor> {
	final List<SmsRecord> result;

	RecentSmsReader(List<SmsRecord> result) {
		this.result = result;
	}

	@Override
	public void accept(Cursor cursor) {
		while (cursor.moveToNext()) {
			// Always passes -1 as the SIM column index, unlike SmsThreadReader.
			result.add(MessageStore.readMessage(cursor, -1));
		}
	}
}
