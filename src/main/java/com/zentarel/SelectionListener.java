/*
 * Callback that receives the contacts chosen on MultiSelectContacts; it is only called when at
 * least one contact was chosen.
 */
package com.zentarel;

import java.util.List;

import net.velvilia.phonesdk.contacts.Contact;

public interface SelectionListener {

    void onContactsSelected(List<Contact> ls);
}
