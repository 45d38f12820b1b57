/*
 * Loads the group list for the tab bar: stop() fetches it and start() passes it to populateTabs,
 * so stop() must come first; before that, groups is null.
 */
package com.zentarel;

import net.velvilia.util.Lifecycle;

import java.util.List;

class GroupLoader implements Lifecycle {
	final GroupTabBar tabBar;
	List<net.velvilia.phonesdk.contacts.ContactGroup> groups;

	GroupLoader(GroupTabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public void start() {
		tabBar.populateTabs(groups);
	}

	@Override
	public void stop() {
		groups = net.velvilia.phonesdk.contacts.ContactGroup.getAllGroups();
	}
}
