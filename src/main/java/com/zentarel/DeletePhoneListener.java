/*
 * After the user confirms, removes the given number from the page's contact and redraws the page
 * from the store.
 */
package com.zentarel;

import net.velvilia.ui.dialog.ActionCallback;

class DeletePhoneListener implements ActionCallback {
	final ContactDetailPage page;
	final String phone;

	DeletePhoneListener(ContactDetailPage page, String phone) {
		this.page = page;
		this.phone = phone;
	}

	@Override
	public void onAction() {
		page.contact.deletePhone(phone);
		page.reloadContact();
	}
}
