package com.sms.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.views.ViewFactory;
import net.velvilia.ui.widget.list.TypedListAdapter;

/**
 * Suggestion list of contacts, one plain TextView row per contact showing its label.
 */
public class ContactSuggestAdapter extends TypedListAdapter<Contact> implements Filterable {

    @Override
    public View newItemView(Context context, int index, ViewGroup parent, int viewType) {
        TextView text = ViewFactory.createTextView(context);
        ViewFactory.style(text).padding(10, 5, 10, 5);
        return text;
    }

    @Override
    public void bindItemView(int index, View view, ViewGroup parent, Contact model, int options) {
        TextView text = (TextView) view;
        text.setText(model.getLabel());
        // The Contact is kept as the row's tag so the model can be read back from the view.
        text.setTag(model);
    }

    @Override
    public Filter getFilter() {
        // A new ContactFilter bound to this adapter is created on every call.
        Filter filter = new ContactFilter(this);
        return filter;
    }
}
