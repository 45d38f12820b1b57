/*
 * Handles quick-reply intents by sending the supplied text as an SMS to the address in the intent
 * data. It does this only when the device can send SMS and this app is the default SMS app.
 */
package net.velvilia.sms;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.util.Set;

import net.velvilia.util.StringUtils;

public class RespondService extends IntentService {
	public RespondService() {
		super("RespondService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		// Without send capability and the default-SMS role, the intent is silently dropped.
		if (!SmsCapability.canSendSms() || !MessageStore.isDefaultSmsApp()) {
			return;
		}

		String action = intent.getAction();
		if ("android.intent.action.RESPOND_VIA_MESSAGE".equals(action)) {
			// The data string is URI-decoded and its scheme prefixes are stripped, so "smsto:123"
			// leaves "123" before normalization.
			String to = intent.getData() == null ? "" : Uri.decode(intent.getDataString());
			String text = intent.getStringExtra(Intent.EXTRA_TEXT);
			to = to.replace("smsto:", "");
			to = to.replace("sms:", "");
			String address = StringUtils.normalizeNumber(to);
			if (StringUtils.notEmpty(text) && StringUtils.isValidNumber(address)) {
				Set<String> addressSet = StringUtils.setOf(address);
				// A thread id is looked up for the single-address set, and a negative id means
				// nothing is sent.
				long threadId = MessageStore.threadIdForAddresses(addressSet);
				if (threadId >= 0) {
					MessageStore.sendToThread(threadId, addressSet, text);
				}
			}
		}
	}
}
