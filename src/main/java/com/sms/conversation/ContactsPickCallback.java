package com.sms.conversation;

import com.zentarel.SelectionListener;

import java.util.List;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.util.FastStringBuilder;

class ContactsPickCallback implements SelectionListener {

    final AttachMenuListener owner;

    ContactsPickCallback(AttachMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onContactsSelected(List<Contact> contacts) {
        FastStringBuilder sb = new FastStringBuilder();

        for (Contact c : contacts) {
            // Each contact becomes "displayName:key", joined with ", ".
            String phoneStr = c.displayName + (":" + c.key);
            sb.append(phoneStr, ", ");
        }
        String phones = sb.toString();
        String oldPhones = owner.owner.input.getText().toString();
        // The new entries go straight after the existing input text; nothing is inserted between
        // old and new.
        String mergedPhones = oldPhones + phones;
        owner.owner.input.setText(mergedPhones);
    }
}
