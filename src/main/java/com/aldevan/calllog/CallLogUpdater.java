/*
 * Refreshes the call-log list in place when contact names change.
 */
package com.aldevan.calllog;

class CallLogUpdater implements Runnable {
	@Override
	public void run() {
		owner.notifyDataChanged();
	}

	final CallLogFragment owner;
	CallLogUpdater(CallLogFragment owner) {
		this.owner = owner;
	}
}
