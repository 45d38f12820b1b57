package com.sms.conversation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zentarel.GroupPickerBase;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;

/** Add people to a group */
class AddToGroupCallback extends GroupPickerBase {

	final SmsConversationFragment owner;

	AddToGroupCallback(SmsConversationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupsChosen(List<ContactGroup> groups) {
		// The member set is rebuilt for each chosen group. A recipient with no contact therefore
		// gets a new raw contact, named by its number, once per chosen group.
		for (ContactGroup cg : groups) {
			Set<Long> contacts = new HashSet<Long>(StringUtils.count(owner.thread.recipients));
			for (String recipient : owner.thread.recipients) {
				Contact c = ContactsRepository.getContactByKey(recipient);
				if (c != null) {
					contacts.add(c.rawContactId);
				} else {
					// create contact
					long contactId = ContactsRepository.createRawContact();
					ContactsRepository.addName(contactId, recipient);
					ContactsRepository.addPhone(contactId, recipient);
					contacts.add(contactId);
				}
			}
			// Group membership is set to this thread's recipients.
			ContactGroup.replaceMembers(cg.groupId, contacts);
		}
		ToastUtil.show("操作完成");
	}

}
