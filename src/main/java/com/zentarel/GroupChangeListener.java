/*
 * Group picker used by ContactDetailPage: the final selection goes to updateGroups, which applies
 * the diff and reloads the page, and then an analytics event is logged.
 */
package com.zentarel;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.ContactGroup;

import java.util.List;

class GroupChangeListener extends GroupPickerBase {
	final ContactDetailPage page;

	GroupChangeListener(ContactDetailPage page) {
		this.page = page;
	}

	@Override
	public void onGroupsChosen(List<ContactGroup> groups) {
		page.updateGroups(groups);
		Analytics.trackEvent(page.getContext(), "查看联系人页/修改组");
	}
}
