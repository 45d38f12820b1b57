/*
 * Deletes a given contact once the user confirms in a contact menu, then logs an analytics event;
 * unlike ContactDeleteListener, it closes no page and triggers no reload.
 */
package com.zentarel;

import android.content.Context;
import net.velvilia.im.Analytics;
import net.velvilia.ui.dialog.ActionCallback;
import net.velvilia.phonesdk.contacts.Contact;

class ContactMenuDeleteListener implements ActionCallback {
	final ContactMenuHandler owner;
	final Contact contact;
	final Context context;

	ContactMenuDeleteListener(ContactMenuHandler owner, Contact contact,
			Context context) {
		this.owner = owner;
		this.contact = contact;
		this.context = context;
	}

	@Override
	public void onAction() {
		contact.delete();
		Analytics.trackEvent(context, "联系人菜单/删除");
	}

}
