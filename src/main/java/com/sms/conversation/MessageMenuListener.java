/*
 * Handles the long-press menu for one message by matching the chosen label against the exact
 * strings SmsConversationFragment adds: copy text, forward or delete. Each match calls the owner's
 * matching method, then records an analytics event.
 */
package com.sms.conversation;

import net.velvilia.im.Analytics;
import net.velvilia.sms.ThreadMessage;
import net.velvilia.ui.dialog.ListDialog;

class MessageMenuListener extends ListDialog {

	final SmsConversationFragment owner;
	final ThreadMessage message;

	MessageMenuListener(SmsConversationFragment owner, ThreadMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	protected void onItemSelected(int id, String val) {
		if ("复制文本".equals(val)) {
			owner.copyMessageText(message);
			Analytics.trackEvent(owner.getContext(), "短信页面/复制文本");
		}

		if ("转发".equals(val)) {
			owner.forwardMessage(message);
			Analytics.trackEvent(owner.getContext(), "短信页面/转发");
		}

		if ("删除".equals(val)) {
			owner.deleteMessage(message);
			Analytics.trackEvent(owner.getContext(), "短信页面/删除消息");
		}
	}

}
