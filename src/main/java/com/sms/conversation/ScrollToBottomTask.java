package com.sms.conversation;

/**
 * Runs when observed content changes, and only reloads the owner's list.
 */
class ScrollToBottomTask implements Runnable {

	final SmsConversationFragment owner;

	ScrollToBottomTask(SmsConversationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reloadAdapter();
	}

}
