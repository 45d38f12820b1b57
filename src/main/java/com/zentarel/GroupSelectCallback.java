/*
 * Takes the contacts picked by the group screen's add action, collects their raw ids into a set
 * and posts UpdateMembersRunnable to replace the group's members with them.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.util.MainHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GroupSelectCallback implements SelectionListener {

	final ContactGroupFragment owner;

	GroupSelectCallback(ContactGroupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onContactsSelected(List<Contact> list) {
		Set ids = new HashSet(list.size());
		for (final Contact c : list) {
			ids.add(c.rawContactId);
		}
		MainHandler.postAsync(new UpdateMembersRunnable(this, ids));
	}

}
