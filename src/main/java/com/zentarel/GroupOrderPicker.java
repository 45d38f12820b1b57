/*
 * List dialog for picking a group's order value. The chosen text is stored both on the in-memory
 * group and, through ContactGroup.setNotes, as the group's notes, then the change is logged.
 */
package com.zentarel;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.ListDialog;

class GroupOrderPicker extends ListDialog {

	final GroupManagePage owner;
	final ContactGroup group;

	GroupOrderPicker(GroupManagePage owner, ContactGroup group) {
		this.owner = owner;
		this.group = group;
	}

	@Override
	protected void onItemSelected(int id, String text) {
		// "最后" is stored as no value
		if ("最后".equals(text))
			text = null;
		group.notes = text;
		ContactGroup.setNotes(group.groupId, text);
		Analytics.trackEvent(owner.getContext(), "群组管理/修改顺序");
	}
}
