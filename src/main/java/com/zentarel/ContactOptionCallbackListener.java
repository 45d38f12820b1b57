/*
 * List dialog that forwards each chosen option first to ContactActions.DEFAULT_LISTENER and then,
 * if one was given, to the caller's callback.
 */
package com.zentarel;

import android.content.Context;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.dialog.ListDialog;

final class ContactOptionCallbackListener extends ListDialog {
	final Context context;
	final Contact contact;
	final String name;
	final ContactOptionCallback callback;

	ContactOptionCallbackListener(Context context, Contact contact,
			String name, ContactOptionCallback callback) {
		this.context = context;
		this.contact = contact;
		this.name = name;
		this.callback = callback;
	}

	@Override
	protected void onItemSelected(int which, String option) {
		// The stored name is passed as the number argument, and the default handler always runs
		// before the optional callback.
		ContactActions.DEFAULT_LISTENER.onOptionSelected(context, option, contact, name);
		if (callback != null) {
			callback.onOptionSelected(context, option, contact, name);
		}
	}
}
