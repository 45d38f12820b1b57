/*
 * Handles taps on group tabs: moves the selected state to the tapped tab, then reports the group
 * to the tab bar. The overflow tab (-1) opens a picker of all groups instead, and the fixed tabs
 * pass a null title.
 */
package com.zentarel;

import android.view.View;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.PickerDialog;

class GroupTabClickListener implements View.OnClickListener {
	final GroupTabBar tabBar;

	GroupTabClickListener(GroupTabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public void onClick(View v) {
		if (tabBar.selectedTab != null) {
			tabBar.selectedTab.setSelected(false);
		}

		v.setSelected(true);

		tabBar.selectedTab = v;

		ContactGroup group = (ContactGroup) v.getTag();

		long groupId = group.groupId;

		if (groupId ==-1) {
			PickerDialog<ContactGroup> picker = new GroupPickerDialog(this);
			picker.setItems(ContactGroup.getAllGroups());
			picker.show(tabBar.getContext());
		} else if (groupId > 0) {
			tabBar.onGroupSelected(group.groupId, group.title);
		} else {
			tabBar.onGroupSelected(groupId,null);
		}
	}
}
