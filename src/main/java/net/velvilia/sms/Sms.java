/*
 * Moves an SMS, addressed by its id under MessageStore.smsUri, into box 2 (sent) or box 5
 * (failed), as SmsRecord.type numbers them, and returns moveMessage's result.
 */
package net.velvilia.sms;

import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

/**
 * 按ID标记短信的发送结果
 */
public class Sms {
	public static boolean markSent(long msgid) {
		return MessageStore.moveMessage(AppContext.getApplicationContext(),
				StringUtils.appendId(MessageStore.smsUri, msgid), 2, 0);
	}

	public static boolean markFailed(long msgid) {
		return MessageStore.moveMessage(AppContext.getApplicationContext(),
				StringUtils.appendId(MessageStore.smsUri, msgid), 5, 0);
	}
}
