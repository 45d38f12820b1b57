/*
 * Lists the whole call log with swipe actions, a multi-select mode and a per-row contact menu.
 * loadItems fetches every log, and the watchers set up in setupLayout reload or refresh the list.
 * Showing the page, through onHiddenChanged or onResume, cancels the missed-call notification and
 * posts a task that marks missed calls read. Deleting goes through confirmDelete, which opens a
 * DeleteCallsTask dialog, and messaging goes through extractNumbers to build a deduplicated number
 * set.
 */
package com.aldevan.calllog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zentarel.ContactActions;
import com.zentarel.ContactOptionCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.phonesdk.calllog.MissedCalls;
import net.velvilia.sms.PhoneNames;
import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.list.SwipeListFragment;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.list.item.IconItemView;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;

public class CallLogFragment extends SwipeListFragment<CallRecord> {

	private void sendSmsToRecords(List<CallRecord> records) {
		Set<String> numbers = extractNumbers(records);
		UnReadManager.openSms(getContext(), numbers);
	}

	/**
	 * Skips null numbers and any shorter than three characters, then normalizes the rest. The set
	 * merges duplicates, so two records whose numbers normalize alike yield one entry, and a
	 * record with "12" yields none.
	 */
	private static Set<String> extractNumbers(List<CallRecord> records) {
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
	
	/**
	 * Used by swipe, multi-select and CallItemMenuListener. The message shows the list size, so a
	 * single record gives a count of one.
	 */
	final void confirmDelete(List<CallRecord> records) {
		String message = "要删除这" + records.size() + "条记录吗?";
		DeleteCallsTask task = new DeleteCallsTask(this, records);
		task.show(getContext(), "删除确认", message);
	}

	@Override
	public View newItemView(Context context, int position, ViewGroup parent, CallRecord item) {
		return new IconItemView(context).padding(20);
	}

	@Override
	protected List<CallRecord> loadItems() {
		return CallLogHelper.loadAllLogs();
	}

	@Override
	public void bindItemView(int position, View view, ViewGroup parent, CallRecord item) {
		IconItemView mv = (IconItemView) view;
		long date = item.date;
		String numberAndLocation = item.getNumberWithLocation();
		String simLabel = item.getSimLabel();
		mv.bind(item.getIcon(), item.getDisplayNumber(), date, numberAndLocation, simLabel);
		// Only unread missed calls get the red label. The else branch resets the colour so a view
		// bound earlier to such a call does not keep it.
		if (item.isMissed() && !item.read) {
			Layouts.of(mv.labelView).textColor(ThemeColors.colorRed);
		} else {
			Layouts.of(mv.labelView).normalTextColor();
		}
	}

	@Override
	protected void bindSwipeItem(SwipeItemLayout swipe, int position, CallRecord item) {
		MenuItem sms = new MenuItem("短信");
		swipe.addLeft(sms);
		MenuItem call = new MenuItem("通话");
		swipe.addLeft(call);
		MenuItem delete = new MenuItem("删除").highlight(true);
		swipe.addRight(delete);
	}
	
	@Override
	protected void onItemSwiped(SwipeItemLayout swipe, View view, int pos, MenuItem item, CallRecord record) {
		if (item.is("删除")) {
			confirmDelete(StringUtils.listOf(record));
			Analytics.trackEvent(getContext(), "通话记录页/侧滑/删除");
		} else if (item.is("短信")) {
			sendSmsToRecords(StringUtils.listOf(record));
			Analytics.trackEvent(getContext(), "通话记录页/侧滑/短信");
		} else if (item.is("通话")) {
			UnReadManager.dial(getContext(), getItemAt(pos).number);
			Analytics.trackEvent(getContext(), "通话记录页/侧滑/拨号");
		}
	}

	@Override
	protected void onPrepareSelect(ActionGrid gw) {
		gw.add("删除").highlight(true);
		gw.add("短信");
	}
	
	@Override
	protected void onSelectedItems(ActionGrid gw, MenuItem item, List<CallRecord> records) {
		if (item.is("短信")) {
			sendSmsToRecords(records);
			Analytics.trackEvent(getContext(), "通话记录页/多选/短信");
		} else if (item.is("删除")) {
			confirmDelete(records);
			Analytics.trackEvent(getContext(), "通话记录页/多选/删除");
		}
	}
	
	@Override
	public void onTitleAction(TitleBar topBar, MenuItem item) {
		if (item.is("选择")) {
			setSelectMode(true);
			Analytics.trackEvent(getContext(), "通话记录页/多选");
		} else {
			super.onTitleAction(topBar, item);
		}
	}

	@Override
	protected void setupLayout(Context context, LinearLayout body) {
		super.setupLayout(context, body);
		// Long press does not start selection; select mode is entered only through the title
		// action handled in onTitleAction.
		setLongPressSelect(false);
		
		topBar.setTitle("通话记录");
		topBar.addActions(new MenuItem[]{new MenuItem("选择").tag("select")});
		topBar.commit();
		
		// reload when the call log changes, refresh when contact names change
		createDisposable(300).watchUris(new Uri[]{CallLogHelper.CALL_LOG_URI}).setOnExit(new CallLogReloader(this));
		createDisposable(300).addClasses(new Class[]{PhoneNames.class}).setOnExit(new CallLogUpdater(this));
		reloadAdapter();
		Analytics.trackEvent(getContext(), "通话记录页");
	}
	
	@Override
	public void onListItemClick(ListView l, View view, int position) {
		final CallRecord record = getItemAt(position);
		// The listener keeps the tapped record, and the two extra labels passed here are the
		// strings it compares against.
		ContactOptionCallback listener = new CallItemMenuListener(this, record);
		ContactActions.showContactMenu(getContext(),
				getItemAt(position).number, listener,
				"删除此条记录", "更多通话记录");
		Analytics.trackEvent(getContext(), "通话记录页/点击项");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the page cancels the notification at once, while marking missed calls read is
		// posted through MainHandler to run later.
		if (!hidden) {
			MissedCalls.cancelMissedNotification();
			MainHandler.post(new CallLogHiddenSyncTask(this));
		}
		Analytics.trackEvent(getContext(), hidden ? "通话记录页隐藏" : "通话记录页显示");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Analytics.trackPageName("通话记录页");
	}
	
	@Override
	public void onResume() {
		// Does the work of onHiddenChanged(false), only while the page is the tab shown.
		super.onResume();
		if (!isHidden()) {
			MissedCalls.cancelMissedNotification();
			MainHandler.post(new CallLogResumeSyncTask(this));
		}
		Analytics.trackMessage("通话记录页");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fills the list on start only when it is empty, so a list already loaded is not queried
		// again each time the page starts.
		if (getAdapter().getCount() == 0) {
			reloadAdapter();
		}
	}
}
