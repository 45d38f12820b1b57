/*
 * Task posted by the contact editor that closes its activity when run.
 */
package com.zentarel;

class CloseRunnable implements Runnable {

	final ContactEditFragment owner;

	CloseRunnable(ContactEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.finishActivity();
	}
}
