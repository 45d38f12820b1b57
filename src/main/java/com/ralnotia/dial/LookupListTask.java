package com.ralnotia.dial;

import java.util.List;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.PhoneSearch;
import net.velvilia.util.Lifecycle;

/**
 * Runs a number search for the typed query and shows the matches in the owner's candidate list.
 */
class LookupListTask implements Lifecycle {

    final PhoneTextWatcher host;
    final String query;

    List<Contact> items;

    LookupListTask(PhoneTextWatcher host, String query) {
        this.host = host;
        this.query = query;
    }

    @Override
    public void start() {
        // Searches run in parallel; only the one for the text now typed hands over its items.
        if (query.equals(host.phoneInput.phoneText.getText().toString())) {
            host.phoneInput.candidateList.setItems(items);
        }
    }

    @Override
    public void stop() {
        // The search result is stored here and only reaches the list on the next start().
        this.items = PhoneSearch.searchNumber(query);
    }
}
