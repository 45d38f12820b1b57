/*
 * Group picker that applies the chosen groups directly to a given contact: groups the contact has
 * but the user deselected are removed, newly chosen ones are added, and a completion toast is
 * shown. Unlike ContactDetailPage.updateGroups, it reloads no page and reports no per-call result
 * to the user.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.util.LogUtil;
import net.velvilia.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class GroupUpdateListener extends GroupPickerBase {
	final Contact contact;

	GroupUpdateListener(Contact contact) {
		this.contact = contact;
	}

	@Override
	public void onGroupsChosen(List<ContactGroup> groups) {
		List<ContactGroup> addList = new ArrayList<>();
		List<ContactGroup> deleteList = new ArrayList<>();

		// find out what to add and delete
		List<ContactGroup> existing = contact.getGroups();
		// Membership is tested with List.contains, so a group counts as kept only if
		// ContactGroup.equals matches it against the chosen list.
		for (ContactGroup group : existing) {
			if (!groups.contains(group))
				deleteList.add(group);
		}
		for (ContactGroup group : groups) {
			if (!existing.contains(group))
				addList.add(group);
		}

		// update infor
		long result = 0;
		for (ContactGroup group : addList) {
			result = contact.addToGroup(group.groupId);
			LogUtil.debug("insert group :", group.title, " ", result > 0);
		}

		for (ContactGroup group : deleteList) {
			result = contact.removeFromGroup(group.groupId);
			LogUtil.debug("delete group : ", group.title, "  ", result > 0);
		}

		ToastUtil.showToast("操作完成");
	}
}
