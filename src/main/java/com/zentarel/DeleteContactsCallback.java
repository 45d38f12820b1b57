package com.zentarel;

import net.velvilia.ui.dialog.ActionCallback;

import java.util.List;

class DeleteContactsCallback implements ActionCallback {
	final ContactListPage owner;
	final List items;

	DeleteContactsCallback(ContactListPage owner,List items) {
		this.owner = owner;
		this.items = items;
	}

	/**
	 * Runs after the user confirms. The count sums delete() over isContact() items only,
	 * rather than counting items.
	 */
	@Override
	public void onAction() {
		int count = 0;
		for (Object item : items) {
			net.velvilia.phonesdk.contacts.Contact entry = (net.velvilia.phonesdk.contacts.Contact) item;
			if (entry.isContact()) {
				count += entry.delete();
			}
		}

		owner.toast("删除了", count, "个联系人");
	}
}
