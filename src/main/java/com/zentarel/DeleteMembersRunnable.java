/*
 * Task posted from select mode that removes the given set of raw contact ids from the group the
 * fragment shows.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;

import java.util.Set;

class DeleteMembersRunnable implements Runnable {

	final ContactGroupFragment owner;
	final Set members;

	DeleteMembersRunnable(ContactGroupFragment owner, Set members) {
		this.owner = owner;
		this.members = members;
	}

	@Override
	public void run() {
		ContactGroup.removeMembers(owner.group.groupId, members);
	}
}
