/*
 * Reloads the member list of the group screen when run.
 */
package com.zentarel;

class RefreshRunnable implements Runnable {

	final ContactGroupFragment owner;

	RefreshRunnable(ContactGroupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reloadAdapter();
	}

}
