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
        // The new entries follow the existing input text, after a ", " unless the text is empty or
        // already ends with one.
        if (oldPhones.length() > 0 && !oldPhones.endsWith(", ")) {
            oldPhones += ", ";
        }
        String mergedPhones = oldPhones + phones;
        owner.owner.input.setText(mergedPhones);
    }
}
