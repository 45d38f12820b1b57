/*
 * Cursor consumer that appends to the caller's list without clearing it, so entries already there
 * stay ahead of the new ones. Each row's msg_id becomes a Telephony.Mms content URI, and every
 * task gets this collector's startId.
 */
package com.android.mms.transaction;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.Telephony;

import com.google.android.mms.pdu.PduHeaders;

import java.util.ArrayList;

import net.velvilia.util.callback.Consumer;

/**
 * 待处理表中的每一行变成一个任务: 发送请求发送, 通知下载
 */
final class QueuedTaskCollector implements Consumer<Cursor> {
	final MmsService service;
	final int startId;
	final ArrayList<MmsTask> tasks;

	QueuedTaskCollector(MmsService service, int startId, ArrayList<MmsTask> tasks) {
		this.service = service;
		this.startId = startId;
		this.tasks = tasks;
	}

	@Override
	public void accept(Cursor cursor) {
		// Column indexes are looked up once, so the cursor must include both msg_id and msg_type.
		// The cursor is read from its current position and is not closed here.
		int msgIdIndex = cursor.getColumnIndex("msg_id");
		int msgTypeIndex = cursor.getColumnIndex("msg_type");
		while (cursor.moveToNext()) {
			MmsTask task = new MmsTask(startId,
					ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, cursor.getLong(msgIdIndex)));
			int msgType = cursor.getInt(msgTypeIndex);
			// A notification row becomes a download task and a send request keeps the default send
			// kind. Rows of any other type produce no task.
			if (msgType == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND) {
				tasks.add(task.forNotification());
			} else if (msgType == PduHeaders.MESSAGE_TYPE_SEND_REQ) {
				tasks.add(task);
			}
		}
	}
}
