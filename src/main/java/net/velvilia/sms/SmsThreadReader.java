/*
 * Cursor consumer that turns each SMS row into a ThreadMessage and appends it to the caller's
 * list.
 */
package net.velvilia.sms;

import android.database.Cursor;

import java.util.List;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.util.callback.Consumer;

/**
 * 把会话中的每条短信读成 ThreadMessage
 */
final class SmsThreadReader implements Consumer<Cursor> {
	final List<ThreadMessage> result;

	SmsThreadReader(List<ThreadMessage> result) {
		this.result = result;
	}

	@Override
	public void accept(Cursor cursor) {
		// Stays -1 when no dual-SIM adapter is ready or the column is missing; readMessage is then
		// handed -1.
		int subIdIndex = -1;
		if (DualSimManager.isDualSimReady()) {
			subIdIndex = cursor.getColumnIndex(DualSimManager.getAdapter().getSmsField().name);
		}
		// Reads on from the cursor's current position until the last row.
		while (cursor.moveToNext()) {
			result.add(new ThreadMessage(MessageStore.readMessage(cursor, subIdIndex)));
		}
	}
}
