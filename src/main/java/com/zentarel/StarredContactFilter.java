/*
 * Keeps only starred contacts; ContactListPage applies it when groupId is -2.
 */
package com.zentarel;

import net.velvilia.util.callback.Predicate;

class StarredContactFilter implements Predicate<net.velvilia.phonesdk.contacts.Contact> {
	final ContactListPage owner;

	StarredContactFilter(ContactListPage owner) {
		this.owner = owner;
	}

	@Override
	public boolean test(net.velvilia.phonesdk.contacts.Contact source) {
		return source.starred;
	}
}
