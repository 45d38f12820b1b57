/*
 * When a suggestion is tapped, the contact at that position in the input's adapter is submitted by
 * key, and the field is cleared afterwards. The adapter must be a ContactSuggestAdapter for the
 * cast to succeed.
 */
package com.sms.conversation;

import android.view.View;
import android.widget.AdapterView;

import net.velvilia.phonesdk.contacts.Contact;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final BaseRecipientInputView view;

    SuggestionClickListener(BaseRecipientInputView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
        Contact c = ((ContactSuggestAdapter)view.input.getAdapter()).getItem(position);
        view.onSubmit(c.key);
        view.input.setText("");
    }
}
