/*
 * Turns the detail page's call records into rows, reading them from the owning CallDetailFragment.
 * Each row shows the formatted date and a call-type label on the left and the formatted duration
 * on the right.
 */
package com.aldevan.calllog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.ui.widget.list.SimpleListView;
import net.velvilia.ui.widget.list.item.ColumnItemView;
import net.velvilia.util.DateUtil;

class CallDetailAdapter extends SimpleListView<CallRecord> {

	final CallDetailFragment owner;
	CallDetailAdapter(CallDetailFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public View newItemView(Context context, int position, ViewGroup parent) {
		return new ColumnItemView(context).padding(20)
				.textColor(ThemeColors.colorSubText).textSize(ThemeDimens.textSizeDefault)
				.addLeftText().addLeftText().addRightText();
	}

	@Override
	protected List<CallRecord> loadItems() {
		// Returns the owner's own list field, so clearing owner.records and then calling reload
		// empties this list.
		return owner.records;
	}

	@Override
	public void bindItemView(int position, View view, ViewGroup parent, CallRecord item) {
		ColumnItemView itemView = (ColumnItemView) view;
		// isIncoming is tested first, so a record that reports both incoming and missed gets the
		// incoming label. The missed label needs isIncoming false and isMissed true.
		String callType = item.isIncoming() ? "来电" : (item.isMissed() ? "未接" : "去电");
		itemView.setLeftTexts(new String[]{DateUtil.formatDateMinute(item.date), callType});
		itemView.setRightTexts(new String[]{DateUtil.formatDuration(item.duration)});
	}
}
