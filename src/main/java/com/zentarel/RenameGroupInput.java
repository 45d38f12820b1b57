/*
 * Rename prompt for the group screen.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.StringUtils;

class RenameGroupInput extends InputDialog {

	final ContactGroupFragment owner;

	RenameGroupInput(ContactGroupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onInput(final String text) {
		// Empty or null input is ignored. After the rename the group is read again by id, so the
		// title bar shows the stored name.
		if (StringUtils.length(text) > 0) {
			ContactGroup.renameGroup(owner.group.groupId, text);
			owner.group = ContactGroup.getGroupById(owner.group.groupId);
			owner.topBar.setTitle(owner.group.title).build();
		}
	}

}
