/*
 * List dialog that sends each chosen option only to ContactActions.DEFAULT_LISTENER, with no extra
 * callback.
 */
package com.zentarel;

import android.content.Context;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.dialog.ListDialog;

final class ContactOptionClickListener extends ListDialog {
	final Context context;
	final Contact contact;

	ContactOptionClickListener(Context context, Contact contact) {
		this.context = context;
		this.contact = contact;
	}

	@Override
	protected void onItemSelected(int which, String option) {
		// contact.key is passed in the number slot.
		ContactActions.DEFAULT_LISTENER.onOptionSelected(context, option, contact, contact.key);
	}
}
