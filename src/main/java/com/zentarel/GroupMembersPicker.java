/*
 * Group picker for the contact editor: the chosen list replaces the editor's members, refreshes
 * the group row and logs the event.
 */
package com.zentarel;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.ContactGroup;

import java.util.List;

class GroupMembersPicker extends GroupPickerBase {

	final ContactEditFragment owner;

	GroupMembersPicker(ContactEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupsChosen(List<ContactGroup> list) {
		this.owner.members = list;
		this.owner.updateDetail();
		Analytics.trackEvent(owner.getContext(), "新建联系人页/设置组");
	}

}
