package com.aldevan.calllog;

/**
 * Call-log URI callback; requeries the whole log.
 */
class CallLogReloader implements Runnable {
	@Override
	public void run() {
		owner.reloadAdapter();
	}

	final CallLogFragment owner;
	CallLogReloader(CallLogFragment owner) {
		this.owner = owner;
	}
}
