/*
 * Letter index for the contact list. A letter lookup builds a fresh section-header Contact for
 * that character through Contact.createSectionHeader rather than searching the list's items.
 */
package com.zentarel;

import android.content.Context;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.widget.AlphaIndexView;

class ContactSideIndex extends AlphaIndexView<Contact> {
	final ContactListPage owner;

	ContactSideIndex(ContactListPage owner,Context context, RelativeLayout container,ListView list) {
		super(context, container, list);

		this.owner = owner;
	}

	protected Contact contactForLetter(char ch) {
		return Contact.createSectionHeader(ch);
	}

	@Override
	protected Contact findItemByChar(char ch) {
		return contactForLetter(ch);
	}
}
