/*
 * Sorts contacts by timesContacted, most contacted first.
 */
package com.ralnotia.dial;

import java.util.Comparator;

import net.velvilia.phonesdk.contacts.Contact;

class ContactTimeComparator implements Comparator<Contact> {
    final DialFragment dialer;

    ContactTimeComparator(DialFragment dialer) {
        this.dialer = dialer;
    }

    public int compareByTime(Contact c1, Contact c2) {
        // Computed as c2 minus c1: with 7 and 3 the result is -4, so the contact with 7 sorts
        // first, and equal counts give 0.
        return c2.timesContacted - c1.timesContacted;
    }

    @Override
    public int compare(Contact c1, Contact c2) {
        return this.compareByTime(c1, c2);
    }
}
