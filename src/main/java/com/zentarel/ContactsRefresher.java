/*
 * Runnable that rebuilds the contact page's group tabs by calling reload on them.
 */
package com.zentarel;

class ContactsRefresher implements Runnable {
	final ContactListPage owner;

	ContactsRefresher(ContactListPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.groupBar.reload();
	}
}
