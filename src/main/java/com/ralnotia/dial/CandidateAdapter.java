/*
 * Shows contacts matching the typed number as a grid with a given column count. Cell creation and
 * binding are handed to the owning PhoneInputView. A tap on a cell opens the contact menu for that
 * contact and logs an analytics event.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zentarel.ContactActions;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.widget.grid.GridCell;
import net.velvilia.ui.widget.grid.GridListView;

class CandidateAdapter extends GridListView<Contact> {
    final PhoneInputView phoneInput;

    CandidateAdapter(PhoneInputView input, Context ctx, int columns) {
        super(ctx, columns);
        this.phoneInput = input;
    }

    @Override
    protected View createCell(Context ctx, int pos, ViewGroup parent) {
        // Produces a single-line marquee label, and bindCandidateView later fills in its text and
        // height.
        return phoneInput.createCandidateView(ctx, pos, parent);
    }

    @Override
    protected void bindCell(GridCell holder, View view, int pos, Contact contact) {
        phoneInput.bindCandidateView(holder, view, pos, contact);
    }

    @Override
    protected void onCellClick(GridCell holder, View view, int pos, Contact contact) {
        ContactActions.showContactMenuFor(this.getContext(), contact);
        Analytics.trackEvent(this.getContext(), "拨号盘/候选列表点击");
    }
}
