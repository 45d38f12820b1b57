/*
 * After the user confirms, removes the given address from the page's contact and redraws the page
 * from the store.
 */
package com.zentarel;

import net.velvilia.ui.dialog.ActionCallback;

class DeleteEmailListener implements ActionCallback {
	final ContactDetailPage page;
	final String email;

	DeleteEmailListener(ContactDetailPage page, String email) {
		this.page = page;
		this.email = email;
	}

	@Override
	public void onAction() {
		page.contact.deleteEmail(email);
		page.reloadContact();
	}
}
