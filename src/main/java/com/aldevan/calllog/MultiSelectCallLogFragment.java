/*
 * Lets another screen pick numbers from the call log. open launches the page with a listener, and
 * fetchItems loads every log. When selection finishes, onSelectionDone turns the chosen records
 * into a set of normalized numbers and hands it to the listener.
 */
package com.aldevan.calllog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.list.SimpleListFragment;
import net.velvilia.ui.widget.list.item.MessageItemView;
import net.velvilia.util.StringUtils;

public class MultiSelectCallLogFragment extends SimpleListFragment<CallRecord> {

	private OnNumbersSelectedListener listener;
	
	/**
	 * The listener is set before launch; if it is null, finishing a selection does nothing.
	 */
	public static void open(Context context, OnNumbersSelectedListener l) {
		MultiSelectCallLogFragment dialog = new MultiSelectCallLogFragment();
		dialog.listener = l;
		ContainerLauncher.start(context, dialog);
		Analytics.trackEvent(context, "多选通话记录");
	}
	
	/**
	 * Numbers that are null or under three characters are dropped, and the set collapses
	 * duplicates, so picking three calls from one number passes a single entry.
	 */
	private Set<String> extractNumbers(List<CallRecord> records) {
		Set<String> numbers = new HashSet<String>();
		for (CallRecord record : records) {
			if (record.number == null || record.number.length() < 3) {
				continue;
			}
			String number = StringUtils.normalize(record.number);
			numbers.add(number);
		}
		return numbers;
	}

	@Override
	public View newItemView(Context context, int position, ViewGroup parent, CallRecord item) {
		return new MessageItemView(context);
	}

	@Override
	public void bindItemView(int position, View view, ViewGroup parent, CallRecord item) {
		((MessageItemView) view).bind(item.getDisplayNumber(), item.date, item.getNumberWithLocation(), "");
	}

	@Override
	protected void onSelectionDone(List<CallRecord> records) {
		if (listener != null) {
			listener.onNumbersSelected(extractNumbers(records));
		}
	}
	
	@Override
	protected List<CallRecord> fetchItems() {
		return CallLogHelper.loadAllLogs();
	}
}
