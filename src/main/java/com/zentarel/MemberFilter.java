/*
 * Predicate for ContactGroupFragment's list: it keeps a contact only if its raw contact id is in
 * the given member id set.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.util.callback.Predicate;

import java.util.Set;

class MemberFilter implements Predicate<Contact> {

	final ContactGroupFragment owner;
	final Set members;

	MemberFilter(ContactGroupFragment f, Set members) {
		this.owner = f;
		this.members = members;
	}

	@Override
	public boolean test(Contact t) {
		return members.contains(t.rawContactId);
	}
}
