/*
 * Action list for one group on GroupManagePage. It matches the chosen item by its text and calls
 * rename, delete confirmation or order change; any other text does nothing.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.ListDialog;

class GroupActionPicker extends ListDialog {

	final GroupManagePage owner;
	final ContactGroup group;

	GroupActionPicker(GroupManagePage owner, ContactGroup group) {
		this.owner = owner;
		this.group = group;
	}

	@Override
	protected void onItemSelected(int id, String text) {
		if ("修改组名".equals(text)) {
			owner.renameGroup(group);
		} else if ("删除".equals(text)) {
			owner.confirmDeleteGroup(group);
		} else if ("设置顺序".equals(text)) {
			owner.changeOrder(group);
		}
	}

}
