/*
 * Parses the push bytes in the "data" extra and keeps only notification indications. A persist
 * failure is only logged, so MmsService is not started for that push.
 */
package com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPersister;

import net.velvilia.util.LogUtil;

/**
 * 默认短信应用收到彩信通知(WAP推送): 存入收件箱, 由 MmsService 下载
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		byte[] data = intent.getByteArrayExtra("data");
		GenericPdu pdu = data == null ? null : new PduParser(data, false).parse();
		// instanceof is false for null, so a missing extra, a parse that returns null and any
		// other PDU type all return here silently.
		if (!(pdu instanceof NotificationInd)) {
			return;
		}
		try {
			Uri uri = PduPersister.getPduPersister(context).persist(pdu, Telephony.Mms.Inbox.CONTENT_URI,
					true, false, null);
			MmsService.startOnNotification(uri);
		} catch (MmsException e) {
			LogUtil.warn(e);
		}
	}
}
