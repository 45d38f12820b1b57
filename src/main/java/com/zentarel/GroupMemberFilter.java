/*
 * Keeps a contact only if its rawContactId is among the given member ids; ContactListPage uses it
 * for positive group ids.
 */
package com.zentarel;

import net.velvilia.util.callback.Predicate;

import java.util.Set;

class GroupMemberFilter implements Predicate<net.velvilia.phonesdk.contacts.Contact> {
	final ContactListPage owner;
	final Set memberIds;

	GroupMemberFilter(ContactListPage owner,Set ids) {
		this.owner = owner;
		this.memberIds = ids;
	}

	@Override
	public boolean test(net.velvilia.phonesdk.contacts.Contact source) {
		return memberIds.contains(source.rawContactId);
	}
}
