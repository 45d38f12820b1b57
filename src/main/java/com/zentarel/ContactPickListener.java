/*
 * Callback that receives the one contact picked on SingleSelectContacts.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.Contact;

public interface ContactPickListener {

    void onContactPicked(Contact ct);
}
