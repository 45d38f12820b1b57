package com.sms.conversation;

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

class GroupAddCallback extends GroupPickerBase {

    final NewMessageFragment owner;

    GroupAddCallback(NewMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupsChosen(List<ContactGroup> groups) {
        // For each chosen group, a member set is built from the current recipients and then
        // joins the group's members.
        Map<String, Long> created = new HashMap<String, Long>();
        for(ContactGroup group : groups){
            Set<Long> stored = new HashSet<Long>(StringUtils.count(owner.recipients));
            for(String key : owner.recipients){
                Contact c = ContactsRepository.getContactByKey(key);
                if(c != null){
                    stored.add(c.rawContactId);
                }
                else{
                    // A recipient with no contact gets one new raw contact, for all chosen groups,
                    // whose name and phone are both the key, so it can be stored as a member.
                    Long rawId = created.get(key);
                    if(rawId == null){
                        rawId = ContactsRepository.createRawContact();
                        ContactsRepository.addName(rawId,key);
                        ContactsRepository.addPhone(rawId,key);
                        created.put(key,rawId);
                    }
                    stored.add(rawId);
                }
            }
            ContactGroup.replaceMembers(group.groupId,stored);
        }
        // Shown once after the loop, even for an empty group list.
        ToastUtil.show("操作完成");
    }
}
