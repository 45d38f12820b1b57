/*
 * Shows every call with one phone number. startDetail loads that number's records before the page
 * opens. setupLayout builds a header with the name, number and area, a total-duration summary and
 * the record list, and the bottom bar drives dialing, messaging, clearing and contact actions. The
 * records list is shared with CallDetailAdapter, which displays it, and with ClearCallsListener,
 * which empties it after a successful delete.
 */
package com.aldevan.calllog;

import android.content.Context;
import android.widget.LinearLayout;

import com.zentarel.ContactDetailPage;
import com.zentarel.ContactEditFragment;

import java.util.List;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.PhoneArea;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.list.SimpleListView;
import net.velvilia.ui.widget.list.item.InfoItemView;
import net.velvilia.util.DateUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;

public class CallDetailFragment extends BaseContentFragment {
	
	String phoneNumber;
	List<CallRecord> records;
	
	/**
	 * Both fields are set before launch because setupLayout reads phoneNumber and records. When
	 * the lookup gives an empty result, a toast is shown and no page opens.
	 */
	public static void startDetail(Context context, String phoneNumber) {
		CallDetailFragment fragment = new CallDetailFragment();
		fragment.phoneNumber = phoneNumber;
		fragment.records = CallLogHelper.getLogsByNumber(phoneNumber);
		if (StringUtils.isEmpty(fragment.records)) {
			ToastUtil.show("没有通话记录");
		} else {
			ContainerLauncher.start(context, fragment);
		}
	}
	
	private InfoItemView numberView;
	SimpleListView<CallRecord> listAdapter;

	private String getDisplayName() {
		return ContactsRepository.getNameForNumber(phoneNumber, "");
	}
	
	private void dialNumber() {
		UnReadManager.dial(getContext(), phoneNumber);
	}
	
	private void sendSms() {
		UnReadManager.openSms(getContext(), new String[]{phoneNumber});
	}
	
	private void confirmClear() {
		Dialogs.showConfirm(getContext(), "删除确认", "确定要清空通话记录吗?", new ClearCallsListener(this));
	}
	
	/**
	 * Adds up every record's duration and formats the sum once; for example, durations 30 and 95
	 * give a total of 125, which is passed to formatDuration.
	 */
	public String getTotalDurationText() {
		long total = 0;
		for (CallRecord record : records) {
			total += record.duration;
		}
		return "总共" + DateUtil.formatDuration(total);
	}
	
	@Override
	protected void setupLayout(Context context, LinearLayout body) {
		super.setupLayout(context, body);
		
		topBar.setTitle("通话详情");
		topBar.showBack();
		topBar.commit();
		
		Layouts.of(body).vertical();
		
		numberView = new InfoItemView(context);
		numberView.setTexts(getDisplayName(), phoneNumber + "\n" + PhoneArea.getArea(phoneNumber));
		body.addView(numberView, Layouts.linearParams().widthFill().height(60).margins(0, 0, 0, 1).build());
		
		InfoItemView summaryView = new InfoItemView(context);
		summaryView.setTexts("通话记录", getTotalDurationText());
		body.addView(summaryView, Layouts.linearParams().widthFill().height(60).margins(0, 0, 0, 1).build());
		
		// The adapter must exist before the reload below, and ClearCallsListener later reloads
		// through this field.
		listAdapter = new CallDetailAdapter(this, context);
		Layouts.of(listAdapter).expand();
		body.addView(listAdapter);
		
		// The fourth bottom item is chosen once, here: a number with no contact gets the add
		// label, otherwise the view label. onActionClick matches these exact strings.
		Contact contact = ContactsRepository.getContactByKey(phoneNumber);
		bottomBar.addItems("清空", "通话", "短信");
		bottomBar.addItems(new String[]{contact == null ? "添加联系人" : "查看联系人"});
		bottomBar.commit().show();
		
		// Records were already fetched in startDetail, so reload only shows that list. This
		// number's calls are marked read here, before the list is drawn.
		CallLogHelper.markReadByNumber(phoneNumber);
		listAdapter.reload();
		Analytics.trackEvent(getContext(), "通话详情页");
	}
	
	@Override
	public void onActionClick(ActionGrid gw, MenuItem item) {
		if (item.is("添加联系人")) {
			ContactEditFragment.open(getContext(), phoneNumber);
			Analytics.trackEvent(getContext(), "通话详情页/新建联系人");
		} else if (item.is("查看联系人")) {
			// The contact is looked up again rather than reused from layout time. If none is
			// found, nothing opens, but the event is still tracked.
			Contact c = ContactsRepository.getContactByKey(phoneNumber);
			if (c != null) {
				ContactDetailPage.open(getContext(), c.rawContactId);
			}
			Analytics.trackEvent(getContext(), "通话详情页/查看联系人");
		} else if (item.is("短信")) {
			sendSms();
			Analytics.trackEvent(getContext(), "通话详情页/短信");
		} else if (item.is("通话")) {
			dialNumber();
			Analytics.trackEvent(getContext(), "通话详情页/拨号");
		} else if (item.is("清空")) {
			confirmClear();
			Analytics.trackEvent(getContext(), "通话详情页/清除");
		}
	}
}
