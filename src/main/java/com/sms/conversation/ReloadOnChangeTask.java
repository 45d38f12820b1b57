/*
 * Holds its SmsConversationFragment, and every run calls reloadAdapter, so one instance can be
 * posted repeatedly.
 */
package com.sms.conversation;

/**
 * Runs when observed content changes, and only reloads the owner's list.
 */
class ReloadOnChangeTask implements Runnable {

	final SmsConversationFragment owner;

	ReloadOnChangeTask(SmsConversationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reloadAdapter();
	}

}
