/*
 * Keeps retry state for MMS tasks in the pending-messages table. markForRetry raises a row's
 * retry_index and either sets the next due_time from DELAYS or marks the row permanently failed.
 * setRetryAlarm then finds the earliest due_time among rows that are not permanent and sets a
 * one-shot RTC alarm that starts MmsService. Call markForRetry before setRetryAlarm so the new due
 * time is counted.
 */
package com.android.mms.transaction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import net.velvilia.util.app.AppContext;
import net.velvilia.util.database.SqliteWrapper2;

/**
 * 失败的彩信任务: 在待处理表中推迟再试, 次数用完后标为永久失败
 */
public class RetryScheduler {
	/**
	 * The delay before retry n is DELAYS[n-1]: 1, 5, 10 and 30 minutes, in milliseconds.
	 */
	private static final long[] DELAYS = {60000L, 5 * 60000L, 10 * 60000L, 30 * 60000L};
	/** Telephony.MmsSms.ERR_TYPE_GENERIC / ERR_TYPE_GENERIC_PERMANENT */
	private static final int ERR_TYPE_GENERIC = 1;
	private static final int ERR_TYPE_GENERIC_PERMANENT = 10;
	private static final Uri pendingUri = Telephony.MmsSms.PendingMessages.CONTENT_URI;

	public static void markForRetry(Uri uri) {
		long msgId = ContentUris.parseId(uri);
		Cursor cursor = SqliteWrapper2.query(pendingUri, new String[]{"_id", "retry_index"},
				"msg_id = ?", new String[]{String.valueOf(msgId)}, null);
		if (cursor == null) {
			return;
		}
		try {
			if (!cursor.moveToFirst()) {
				// A message with no pending row is left untouched.
				return;
			}
			// Example: a stored index of 0 becomes 1, giving a due_time of now plus 60000. A
			// stored 3 becomes 4 and uses the 30-minute delay. A stored 4 becomes 5, which is past
			// the four delays, so the row is marked permanent and gets no new due_time.
			int retryIndex = cursor.getInt(1) + 1;
			long now = System.currentTimeMillis();
			ContentValues values = new ContentValues(4);
			values.put("last_try", now);
			values.put("retry_index", retryIndex);
			if (retryIndex <= DELAYS.length) {
				values.put("err_type", ERR_TYPE_GENERIC);
				values.put("due_time", now + DELAYS[retryIndex - 1]);
			} else {
				values.put("err_type", ERR_TYPE_GENERIC_PERMANENT);
			}
			// The row is matched by its own _id from column 0, not by msg_id.
			SqliteWrapper2.update(pendingUri, values, "_id = ?", new String[]{String.valueOf(cursor.getLong(0))});
		} finally {
			cursor.close();
		}
	}

	/**
	 * 在最早的待处理时间唤醒 MmsService
	 */
	public static void setRetryAlarm() {
		// Ordering by due_time puts the earliest row first, and the err_type filter leaves
		// permanent failures out.
		Cursor cursor = SqliteWrapper2.query(pendingUri, new String[]{"due_time"},
				"err_type < ?", new String[]{String.valueOf(ERR_TYPE_GENERIC_PERMANENT)}, "due_time");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				Context context = AppContext.getApplicationContext();
				Intent intent = new Intent("android.intent.action.ACTION_ONALARM", null, context, MmsService.class);
				PendingIntent operation = PendingIntent.getService(context, 0, intent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// An RTC alarm does not wake the device, so it fires at the first wake after
				// due_time. If due_time has already passed, it fires right away.
				am.set(AlarmManager.RTC, cursor.getLong(0), operation);
			}
		} finally {
			cursor.close();
		}
	}
}
