/*
 * Lists contacts as padded text rows, each showing the contact's label, and supplies a
 * ContactFilter for filtering.
 */
package com.sms.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.list.ItemAdapter;

public class ContactSuggestAdapter extends ItemAdapter<Contact> implements Filterable {

    @Override
    public View createView(Context context, int index, ViewGroup parent, int viewType) {
        TextView text = Layouts.createTextView(context);
        Layouts.style(text).padding(10, 5, 10, 5);
        return text;
    }

    @Override
    public void bindView(int index, View view, ViewGroup parent, Contact model, int options) {
        TextView text = (TextView) view;
        text.setText(model.getLabel());
        // The Contact is stored as the row's tag, so code that holds only the view can get the
        // model back.
        text.setTag(model);
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter bound to this adapter.
        return new ContactFilter(this);
    }
}
