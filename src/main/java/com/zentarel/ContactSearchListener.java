/*
 * Forwards each search-box text change to its SingleSelectContacts owner, which queues the query
 * and reloads the list.
 */
package com.zentarel;

import net.velvilia.ui.builder.TextChangeListener;

class ContactSearchListener extends TextChangeListener {

    final SingleSelectContacts owner;

    ContactSearchListener(SingleSelectContacts owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String query) {
        owner.enqueueQuery(query);
    }

}
