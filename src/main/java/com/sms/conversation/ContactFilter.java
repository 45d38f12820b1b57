/*
 * Filters contact suggestions off the UI thread and hands the results to the adapter.
 * performFiltering loads every contact and, when the typed text is non-empty, narrows them with a
 * phone search on the trimmed text. publishResults then passes that list to
 * ContactSuggestAdapter.setItems.
 */
package com.sms.conversation;

import android.widget.Filter;

import java.util.List;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.phonesdk.contacts.PhoneSearch;

class ContactFilter extends Filter {

	final ContactSuggestAdapter adapter;

	ContactFilter(ContactSuggestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		// A picked suggestion fills the input with the contact's key.
		return ((Contact) resultValue).key;

	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults oReturn = new FilterResults();
		List<Contact> results = ContactsRepository.getContacts();
		if (constraint != null && constraint.length() > 0) {
			results = PhoneSearch.searchIn(results, constraint.toString().trim());
		}
		oReturn.count = results.size();
		oReturn.values = results;
		return oReturn;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		List<Contact> filteredArray = (java.util.List<Contact>) results.values;
		adapter.setItems(filteredArray);
	}
}
