/*
 * Runs after the user confirms deletion on a ContactDetailPage: it deletes the contact, closes the
 * page and logs an analytics event.
 */
package com.zentarel;

import net.velvilia.im.Analytics;
import net.velvilia.ui.dialog.ActionCallback;

class ContactDeleteListener implements ActionCallback {
	final ContactDetailPage page;

	ContactDeleteListener(ContactDetailPage page) {
		this.page = page;
	}

	@Override
	public void onAction() {
		page.contact.delete();
		// close page
		page.finishActivity();
		Analytics.trackEvent(page.getContext(), "查看联系人页/删除");
	}
}
