/*
 * Turns a delivered SMS intent into one inbox row. The first PDU gives the sender and the header
 * fields, while all PDUs together give the body. The row is inserted under the sender's thread,
 * and listeners of ConversationThread.changedEvent are then told.
 */
package net.velvilia.sms;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsMessage;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.bus.EventBus;

/**
 * 默认短信应用收到 SMS_DELIVER 时, 把短信写入收件箱
 */
public class SmsHandler {

	/**
	 * @return 新短信的URI, 无效的短信返回 null
	 */
	public static Uri handle(Intent intent) {
		SmsMessage[] msgs = MessageStore.getMessagesFromIntent(intent);
		// No parts, or a null first part, means there is nothing to store.
		if (msgs == null || msgs.length == 0 || msgs[0] == null) {
			return null;
		}
		SmsMessage sms = msgs[0];
		String address = StringUtils.normalizeNumber(sms.getDisplayOriginatingAddress());
		// A sender that normalizes to empty is dropped before anything is written.
		if (StringUtils.isEmpty(address)) {
			LogUtil.warn("短信没有发件人");
			return null;
		}
		ContentValues values = new ContentValues(12);
		values.put("address", address);
		values.put("body", MessageStore.getMessageBody(msgs));
		// date is the time of receipt on this device; date_sent is the timestamp the sending side
		// put in the PDU.
		values.put("date", System.currentTimeMillis());
		values.put("date_sent", sms.getTimestampMillis());
		values.put("protocol", sms.getProtocolIdentifier());
		values.put("read", 0);
		values.put("seen", 0);
		values.put("reply_path_present", sms.isReplyPathPresent() ? 1 : 0);
		values.put("service_center", sms.getServiceCenterAddress());
		// The subject column is left unset when the pseudo subject is empty.
		if (sms.getPseudoSubject().length() > 0) {
			values.put("subject", sms.getPseudoSubject());
		}
		if (DualSimManager.isDualSimReady()) {
			// 按双卡适配记下收到短信的卡, 与发送时同一列
			DualSimManager.getAdapter().readIntentAddress(intent, values);
		}
		// Thread id comes from the normalized address, so the same sender always lands in the same
		// conversation.
		values.put("thread_id", MessageStore.threadIdFor(address));
		Uri uri = AppContext.getContentResolver().insert(MessageStore.smsInboxUri, values);
		// Posted even when insert gave null.
		EventBus.postAsync(ConversationThread.changedEvent);
		return uri;
	}
}
