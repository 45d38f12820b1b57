/*
 * Confirm action for deleting a conversation: deletes the owner's whole thread, then closes the
 * owning activity.
 */
package com.sms.conversation;

import net.velvilia.ui.dialog.ActionCallback;

class ConfirmDeleteListener implements ActionCallback {

	final SmsConversationFragment owner;

	ConfirmDeleteListener(SmsConversationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		owner.thread.delete();
		owner.finishActivity();
	}
}
