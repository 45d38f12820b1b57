/*
 * Fills the recent calls dialog with one row per call record. A row tap dials the record's number,
 * and the row's action opens an SMS to it. DialFragment passes in the cached call logs in reverse
 * order and shows the dialog.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.ui.dialog.AdapterDialog;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.ui.widget.list.row.ListRowView;
import net.velvilia.util.StringUtils;

class RecentListAdapter extends AdapterDialog<CallRecord> {
    final DialFragment dialer;

    RecentListAdapter(DialFragment dialer) {
        this.dialer = dialer;
    }

    @Override
    public View createView(Context ctx, int pos, CallRecord value) {
        ListRowView listItem = new ListRowView(ctx);
        listItem.setTitle((String)null);
        listItem.setIcon(DrawableHelper.getDrawable("msg", false));
        listItem.setIconWidth(60);
        // The message icon serves as the row's action view and is centered in a 60-wide slot; each
        // row is 45 high.
        listItem.setActionView(listItem.iconView);
        listItem.iconView.setGravity(Gravity.CENTER);
        listItem.setRowHeight(45);
        return listItem;
    }

    @Override
    protected void onItemAction(int pos, int act, CallRecord record) {
        UnReadManager.openSms(dialer.getContext(), new String[]{record.number});
    }

    @Override
    public void onItemClick(int pos, CallRecord record) {
        UnReadManager.dial(dialer.getContext(), record.number);
    }

    @Override
    public void bindView(View view, int pos, CallRecord record) {
        ListRowView listItem = (ListRowView)view;
        String name = record.getDisplayNumber();
        // When getDisplayNumber differs from the number, the row reads like "Ann(5551234)";
        // otherwise the number appears once.
        listItem.setLine(0, StringUtils.equal(name, record.number)?record.number:name + "(" + record.number + ")");
    }
}
