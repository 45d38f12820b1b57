package com.aldevan.calllog;

import net.velvilia.phonesdk.calllog.MissedCalls;

/**
 * Call-log URI callback; requeries the whole log and posts (or clears) the missed-call notification.
 */
class CallLogReloader implements Runnable {
	@Override
	public void run() {
		owner.reloadAdapter();
		MissedCalls.notifyMissed();
	}

	final CallLogFragment owner;
	CallLogReloader(CallLogFragment owner) {
		this.owner = owner;
	}
}
