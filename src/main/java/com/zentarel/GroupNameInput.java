/*
 * Name prompt opened by the group picker's new-group button. Whatever is entered, it reloads all
 * groups and reopens the picker so that a newly created group appears among the choices.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.StringUtils;

class GroupNameInput extends InputDialog {

	final GroupPickerBase owner;

	GroupNameInput(GroupPickerBase owner) {
		this.owner = owner;
	}

	@Override
	public void onInput(String title) {
		// a group is created only if no group with this name exists yet
		if (!StringUtils.isEmpty(title)) {
			boolean exists = false;
			for (ContactGroup g : owner.groups) {
				if (StringUtils.equals(title, g.title)) {
					exists = true;
					break;
				}
			}
			// A duplicate name skips creation with no message; a non-positive id from createGroup
			// shows a failure toast.
			if (!exists && ContactGroup.createGroup(title) <= 0) {
				StringUtils.toast("操作失败");
			}
		}
		owner.groups = ContactGroup.getAllGroups();
		owner.showPicker();
	}

}
