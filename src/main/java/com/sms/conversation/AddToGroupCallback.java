package com.sms.conversation;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zentarel.GroupPickerBase;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;

/** Add people to a group: a conversation's recipients, or a new message's */
class AddToGroupCallback extends GroupPickerBase {

	final Collection<String> recipients;

	AddToGroupCallback(Collection<String> recipients) {
		this.recipients = recipients;
	}

	@Override
	public void onGroupsChosen(List<ContactGroup> groups) {
		// The member set is rebuilt for each chosen group. A recipient with no contact gets one new
		// raw contact, named by its number, which every chosen group takes.
		Map<String, Long> created = new HashMap<String, Long>();
		for (ContactGroup cg : groups) {
			Set<Long> contacts = new HashSet<Long>(StringUtils.count(recipients));
			for (String recipient : recipients) {
				Contact c = ContactsRepository.getContactByKey(recipient);
				if (c != null) {
					contacts.add(c.rawContactId);
				} else {
					// create contact, once for all chosen groups
					Long contactId = created.get(recipient);
					if (contactId == null) {
						contactId = ContactsRepository.createRawContact();
						ContactsRepository.addName(contactId, recipient);
						ContactsRepository.addPhone(contactId, recipient);
						created.put(recipient, contactId);
					}
					contacts.add(contactId);
				}
			}
			// The recipients join the group; its other members stay.
			ContactGroup.replaceMembers(cg.groupId, contacts);
		}
		ToastUtil.show("操作完成");
	}

}
