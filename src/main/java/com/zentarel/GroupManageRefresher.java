/*
 * Runnable that reloads the group management list from ContactGroup.getAllGroups.
 */
package com.zentarel;

class GroupManageRefresher implements Runnable {
	final GroupManagePage owner;

	GroupManageRefresher(GroupManagePage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reloadAdapter();
	}
}
