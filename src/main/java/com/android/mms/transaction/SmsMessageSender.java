/*
 * Adds one queued row per address through MessageStore, with every row sharing one timestamp and
 * threadId. Afterwards it sends a single broadcast to SmsReceiverService, however many rows were
 * queued.
 */
package com.android.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Collection;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.dualsim.SimFieldInfo;
import net.velvilia.sms.MessageStore;
import net.velvilia.util.LogUtil;
import net.velvilia.util.database.SqliteWrapper2;

/**
 * 把要发的短信放入发送队列(content://sms/queued), 每个收件人一条, 再通知 SmsReceiverService 发送
 */
public class SmsMessageSender {

	/**
	 * @param subId 用哪张卡发送, 0 卡1, 1 卡2
	 * @return 排队的条数
	 */
	public static int queueMessage(Context context, Collection<String> addresses, String text, long threadId, int subId) {
		long timestamp = System.currentTimeMillis();
		int count = 0;
		for (String address : addresses) {
			// A failed insert is logged and skipped, and the count covers only rows that were
			// created. An empty address list therefore returns 0 but still broadcasts.
			Uri uri = MessageStore.addMessage(context.getContentResolver(), SmsReceiverService.queuedUri,
					address, text, null, timestamp, true, false, threadId);
			if (uri == null) {
				LogUtil.warn("短信排队失败: " + address);
				continue;
			}
			count++;
			// The SIM column is written only when dual-SIM support is ready. Otherwise the row is
			// left without a SIM choice.
			if (DualSimManager.isDualSimReady()) {
				// 发送时按这一列选卡
				SimFieldInfo field = DualSimManager.getAdapter().getSmsField();
				ContentValues values = new ContentValues(1);
				// Only subId 1 selects the second value. Any other subId, not just 0, gets the
				// first.
				values.put(field.name, subId == 1 ? field.secondValue : field.firstValue);
				SqliteWrapper2.update(uri, values, null, null);
			}
		}
		SmsReceiverService.sendMessageBroadcast(context);
		return count;
	}
}
