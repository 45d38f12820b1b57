/*
 * Lazy holder whose value is the full contact list, built on first use by
 * ContactsRepository.loadAllContacts.
 */
package net.velvilia.phonesdk.contacts;

import java.util.List;

import net.velvilia.util.LazyValue;

final class ContactListCache extends LazyValue<List<Contact>>
{

	protected List<Contact> loadContacts()
	{
		return ContactsRepository.loadAllContacts();
	}

	@Override
	protected List<Contact> create()
	{
		return loadContacts();
	}

}
