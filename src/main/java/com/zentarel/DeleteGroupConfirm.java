/*
 * Confirmation callback that deletes the group shown by ContactGroupFragment and then closes that
 * screen.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.ActionCallback;

class DeleteGroupConfirm implements ActionCallback {
	final ContactGroupFragment owner;

	DeleteGroupConfirm(ContactGroupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		ContactGroup.deleteGroup(owner.group.groupId);
		owner.finishActivity();
	}
}
