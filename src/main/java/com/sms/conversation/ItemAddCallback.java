/*
 * Appends the key of each picked contact to the owner's recipient list, growing its capacity once
 * beforehand, and then calls updateRecipients(null, null). Duplicate keys are not filtered here.
 */
package com.sms.conversation;

import java.util.List;

import com.zentarel.SelectionListener;
import net.velvilia.phonesdk.contacts.Contact;

class ItemAddCallback implements SelectionListener {

    final NewMessageFragment owner;

    ItemAddCallback(NewMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onContactsSelected(List<Contact> contacts) {
        owner.recipients.ensureCapacity(contacts.size() + owner.recipients.size());
        for(Contact contact :contacts){
            owner.recipients.add(contact.key);
        }
        owner.updateRecipients(null,null);
    }
}
