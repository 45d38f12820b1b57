/*
 * Tab bar for the contact page: a chosen group's id is written to the page under the page's lock,
 * then the list reloads.
 */
package com.zentarel;

import android.content.Context;

class ContactGroupTabs extends GroupTabBar {
	final ContactListPage owner;

	ContactGroupTabs(ContactListPage owner,Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onGroupSelected(long groupId, String title) {
		synchronized (owner) {
			owner.groupId = groupId;
		}
		owner.reloadAdapter();
	}
}
