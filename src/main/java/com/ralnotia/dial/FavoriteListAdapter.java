/*
 * Fills the favorites dialog with one row per starred contact, using the contact's key as its
 * number. A row tap dials that number, and the row's action opens an SMS to it. DialFragment
 * supplies the sorted items and shows the dialog.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.dialog.AdapterDialog;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.ui.widget.list.row.ListRowView;
import net.velvilia.util.StringUtils;

class FavoriteListAdapter extends AdapterDialog<Contact> {
    final DialFragment dialer;

    FavoriteListAdapter(DialFragment dialer) {
        this.dialer = dialer;
    }

    @Override
    public View createView(Context ctx, int pos, Contact contact) {
        ListRowView row = new ListRowView(ctx);
        row.setTitle((String)null);
        row.setIcon(DrawableHelper.getDrawable("msg", false));
        row.setIconWidth(60);
        // The message icon serves as the row's action view and is centered in its 60-wide slot;
        // each row is 45 high.
        row.setActionView(row.iconView);
        row.iconView.setGravity(Gravity.CENTER);
        row.setRowHeight(45);
        return row;
    }

    @Override
    protected void onItemAction(int pos, int act, Contact contact) {
        UnReadManager.openSms(this.dialer.getContext(), new String[]{contact.key});
    }

    @Override
    public void onItemClick(int pos, Contact contact) {
        UnReadManager.dial(this.dialer.getContext(), contact.key);
    }

    @Override
    public void bindView(View view, int pos, Contact contact) {
        ListRowView row = (ListRowView)view;
        String name = contact.getDisplayName();
        // A name that differs from the key shows as, for example, "Ann(5551234)". When the display
        // name equals the key, the key appears once.
        row.setLine(0, StringUtils.equal(name, contact.key)?contact.key:name + "(" + contact.key + ")");
    }
}
