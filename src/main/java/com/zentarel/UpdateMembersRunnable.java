/*
 * Posted task that replaces the membership of the group shown on the group screen with the given
 * set of raw contact ids.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;

import java.util.Set;

class UpdateMembersRunnable implements Runnable {

	final GroupSelectCallback owner;
	final Set members;

	UpdateMembersRunnable(GroupSelectCallback owner, Set members) {
		this.owner = owner;
		this.members = members;
	}

	@Override
	public void run() {
		ContactGroup.replaceMembers(owner.owner.group.groupId, members);
	}
}
