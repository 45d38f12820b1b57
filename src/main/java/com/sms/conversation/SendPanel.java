/*
 * Composer for an open conversation; its send hook forwards type, body and attachments unchanged
 * to SmsConversationFragment.sendMessage, which sends to the thread's recipients.
 */
package com.sms.conversation;

import android.content.Context;
import android.net.Uri;

import java.util.Set;

import net.velvilia.ui.list.BaseFragment;

class SendPanel extends MessageComposerView {

	final SmsConversationFragment owner;

	SendPanel(SmsConversationFragment owner, Context context, BaseFragment fragment) {
		super(context, fragment);
		this.owner = owner;
	}

	@Override
	protected void send(int type, String body, Set<Uri> attachments) {
		owner.sendMessage(type, body, attachments);
	}

}
