/*
 * Alphabet side index for SingleSelectContacts, which shows contacts as a list. When a letter is
 * looked up, it answers with a section-header Contact for that letter, built by
 * Contact.createSectionHeader.
 */
package com.zentarel;

import android.content.Context;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.widget.AlphaIndexView;

class SingleContactList extends AlphaIndexView<Contact> {

    final SingleSelectContacts owner;

    SingleContactList(SingleSelectContacts owner, Context context, RelativeLayout layout, ListView listView) {
        super(context, layout, listView);
        this.owner = owner;
    }

    protected Contact contactForLetter(char sc) {
        return Contact.createSectionHeader(sc);
    }

    /**
     * A new header is built on every lookup, so nothing is searched in the list here.
     */
    @Override
    protected Contact findItemByChar(char sc) {
        return contactForLetter(sc);
    }

}
