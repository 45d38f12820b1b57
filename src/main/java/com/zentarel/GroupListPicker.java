/*
 * Multi-choice dialog that lists groups by title. Each selection change passes the list it
 * receives back to the owning GroupPickerBase's onGroupsChosen.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.MultiChoiceDialog;

import java.util.List;

class GroupListPicker extends MultiChoiceDialog<ContactGroup> {

	final GroupPickerBase owner;

	GroupListPicker(GroupPickerBase owner) {
		this.owner = owner;
	}

	@Override
	protected String getLabel(ContactGroup item) {
		return item.title;
	}

	@Override
	protected void onSelectionChanged(List<Integer> indices, List<ContactGroup> list) {
		owner.onGroupsChosen(list);
	}

}
