/*
 * Shows one message thread as a list with a composer below it, and routes its title-bar menu,
 * long-press menu and bus events. The static open methods must set a ConversationThread in thread
 * before launch, since setupLayout and loadItems read it at once; when none is found they fall
 * back to the new-message screen or a toast. A watcher on the SMS, MMS and thread URIs triggers
 * reloads, and bus events feed the progress status while resumed. Opening, resuming and each
 * reload try to mark the thread read.
 */
package com.sms.conversation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zentarel.ContactActions;
import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.sms.BlockList;
import net.velvilia.sms.ConversationThread;
import net.velvilia.sms.ThreadMessage;
import net.velvilia.sms.PhoneNames;
import net.velvilia.sms.SmsReceived;
import net.velvilia.sms.MessageStore;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.dialog.ItemAdapterDialog;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.ui.list.BaseListFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.bus.Event;
import net.velvilia.util.bus.EventBus;

public class SmsConversationFragment extends BaseListFragment<ThreadMessage> {
	/**
	 * Reuses an existing thread only when the set is non-empty, MessageStore maps it to an id of 0
	 * or more, and that thread can be found; the thread's recipients are then set to
	 * StringUtils.copyOf of the given set. Any other case opens the new-message screen with the
	 * same recipients and text.
	 */
	public static void openWithRecipientsAndText(Context context, Set<String> recipients, String text) {
		if (recipients.size() > 0) {
			long threadId = MessageStore.threadIdForAddresses(recipients);
			if (threadId >= 0) {
				ConversationThread thread = ConversationThread.findById(threadId);
				if (thread != null) {
					SmsConversationFragment f = new SmsConversationFragment();
					f.prefilledText = text;
					f.thread = thread;
					f.thread.recipients = StringUtils.copyOf(recipients);
					ContainerLauncher.start(context, f);
					return;
				}
			}
		}
		NewMessageFragment.openWithRecipients(context, recipients, text);
	}

	public static void openWithRecipients(Context context, Set<String> recipients) {
		openWithRecipientsAndText(context, recipients, null);
	}

	public static void openThreadById(Context context, long threadId) {
		if (threadId >= 0) {
			ConversationThread thread = ConversationThread.findById(threadId);
			if (thread != null) {
				SmsConversationFragment f = new SmsConversationFragment();
				f.thread = thread;
				ContainerLauncher.start(context, f);
				return;
			}
		}
		// Reached for a negative id or an id with no thread.
		ToastUtil.show("无效的会话ID");
	}

	public static void openWithNumber(Context context, String address, String text) {
		Set<String> recipients = new HashSet<String>();
		recipients.add(address);
		openWithRecipientsAndText(context, recipients, text);
	}

	/**
	 * Uses the given thread as is, with no lookup and no prefilled text.
	 */
	public static void openThread(Context context, ConversationThread thread) {
		SmsConversationFragment f = new SmsConversationFragment();
		f.thread = thread;
		ContainerLauncher.start(context, f);
	}

	private String prefilledText;
	private MessageComposerView sendPanel;
	/**
	 * Must be set before the layout is built; the static open methods assign it.
	 */
	ConversationThread thread;

	/**
	 * SMS messages copy only the SMS text; MMS messages copy the address joined with the body. If
	 * the result has no text, nothing is copied.
	 */
	void copyMessageText(ThreadMessage message) {
		String body;
		if (message.isSms)
			body = message.sms.body;
		else
			body = FastStringBuilder.join(new Object[] { message.mms.number, message.mms.getBody() });

		if (StringUtils.hasText(body))
			StringUtils.copyToClipboard(body);
	}

	/**
	 * Deletes by SMS id for SMS messages and by MMS id otherwise. The result shown is only
	 * whether a row was deleted.
	 */
	void deleteMessage(ThreadMessage message) {
		int count = message.isSms ? MessageStore.deleteSms(message.sms.id) : MessageStore.deleteMms(message.mms.id);
		showResult(count > 0);
	}

	/**
	 * Builds the text the same way as copyMessageText and opens a new message prefilled with it
	 * and no recipients; empty text opens nothing.
	 */
	void forwardMessage(ThreadMessage message) {
		String body;
		if (message.isSms)
			body = message.sms.body;
		else
			body = FastStringBuilder.join(new Object[] { message.mms.number, message.mms.getBody() });
		if (StringUtils.hasText(body))
			NewMessageFragment.openNewMessageWithText(getContext(), body);
	}

	private void showDeleteConfirm() {
		Dialogs.showConfirm(getContext(), "删除确认", "要删除这个会话吗?", new ConfirmDeleteListener(this));
	}

	private void markAsRead() {
		// Does nothing unless isInteractive is true; onResume, onHiddenChanged and each data
		// change call it again.
		if (this.isInteractive())
			MessageStore.markThreadRead(thread.threadId);
	}

	@Override
	public View newItemView(Context context, int index, ViewGroup parent, ThreadMessage item) {
		return ItemBinder.createItemView(context);
	}

	@Override
	protected List<ThreadMessage> loadItems() {
		return StringUtils.toList(MessageStore.getThreadMessages(thread.threadId));
	}

	@Override
	public void bindItemView(int position, View row, ViewGroup parent, ThreadMessage item) {
		ItemBinder.bindItemView(row, item);
	}

	/**
	 * Attachments take precedence over text, and with neither nothing is sent; the list reloads in
	 * every case so a sent message shows.
	 */
	protected void sendMessage(int type, String body, Set<Uri> attachments) {
		hideKeyboard();
		if (StringUtils.hasItems(attachments))
			MessageStore.sendMessage(type, thread.threadId, thread.recipients, body, attachments);
		else if (StringUtils.hasText(body))
			MessageStore.sendToThreadWithType(type, thread.threadId, thread.recipients, body);
		reloadAdapter();
	}

	@Override
	protected void setupLayout(Context context, LinearLayout rootLayout) {
		super.setupLayout(context, rootLayout);
		setAdjustResize();
		Layouts.layoutOf(rootLayout).matchParent();

		// topbar
		String topTitle = thread.getDisplayName();
		// Single-number threads show the resolved name and the address on two lines, or just the
		// address when no name resolves.
		if (thread.isSinglePhone()) {
			String name = PhoneNames.resolve(thread.getAddress(), null);
			topTitle = name == null ? thread.getAddress() : name + "\n" + thread.getAddress();
		}

		topBar.setTitle(topTitle);
		topBar.addBack();
		MenuItem menu = new MenuItem("菜单").setIcon("menu");
		// Single-recipient threads get calling, copying, deleting, blocking and contact entries;
		// others get delete, save-as-group and member list. The contact lookup decides between
		// copy-name-and-number plus view-contact, or the two add-contact entries; blocking is
		// offered only on SDK 19 and up.
		if (thread.recipients.size() == 1) {
			// With UnReadManager enabled, two dial entries named by it replace the single dial
			// entry.
			if (UnReadManager.isEnabled()) {
				menu.addSubItem(UnReadManager.getPrimaryDialName());
				menu.addSubItem(UnReadManager.getSecondaryDialName());
			} else {
				menu.addSubItem("拨号");
			}
			menu.addSubItem("复制号码");
			Contact contact = ContactsRepository.getContactByKey(thread.getAddress());
			if (contact != null)
				menu.addSubItem("复制名字和号码");
			menu.addSubItem("删除会话");
			if (DeviceInfo.sdkVersion >= 19)
				menu.addSubItem("加入黑名单");

			if (contact == null) {
				menu.addSubItem("新建联系人");
				menu.addSubItem("添加号码到联系人");
			} else
				menu.addSubItem("查看联系人");
		} else {
			menu.addSubItem("删除会话");
			menu.addSubItem("存为群组");
			menu.addSubItem("查看成员");
		}
		topBar.setMenu(new MenuItem[] { menu });
		topBar.commit();

		getListView().setDivider(null);
		getListView().setSelector(DrawableHelper.createStateColorDrawable(0, 0));

		// send panel
		sendPanel = new SendPanel(this, context, this);
		rootLayout.addView(sendPanel, Layouts.builder().heightWrap().heightWrap().widthFill().margins(0, 1, 0, 0).build());
		sendPanel.input.setText(prefilledText);

		// Only an unread thread is written to the store here; the flag on the thread object is set
		// as well.
		if (!thread.read) {
			thread.read = true;
			System.out.println("标记已读......");
			MessageStore.markThreadRead(thread.threadId);
		}
		reloadAdapter();
	}

	@Override
	public void onTitleAction(final TitleBar titleBar, MenuItem action) {
		// Checks run in order: block, members, save as group, delete. Any other action in a
		// single-recipient thread, including the dial and copy entries, goes to ContactActions
		// with the action title, the contact for the address (null when none exists) and the
		// address; in larger threads it goes to the base class.
		if (action.matches("加入黑名单")) {
			BlockList.block(thread.getAddress());
			toast(new Object[] { "已经加入黑名单, 以后收到该号码短信直接删除" });
		} else if (action.matches("查看成员")) {
			if (StringUtils.count(thread.recipients) == 0)
				return;
			ItemAdapterDialog<String> adapter = new RecipientPicker(this);
			adapter.addItems(thread.recipients);
			adapter.show(getContext());
		} else if (action.matches("存为群组")) {
			if (thread.recipients != null) {
				new AddToGroupCallback(thread.recipients).show(getContext());
			}
		} else if (action.matches("删除会话")) {
			showDeleteConfirm();
			Analytics.trackEvent(getContext(), "短信页面/删除会话");
		} else if (thread.recipients.size() == 1) {
			Contact contact = ContactsRepository.getContactByKey(thread.getAddress());
			ContactActions.DEFAULT_LISTENER.onOptionSelected(getContext(), action.getTitle(), contact, thread.getAddress());
		} else
			super.onTitleAction(titleBar, action);
	}

	@Override
	public void onEvent(Event event) {
		// Progress events carry the thread id in interval and the progress in delay. For this
		// thread, -1 shows the status at 100, -2 or 100 hides it, and 0 to 99 shows that progress,
		// so delay 45 shows 45; other values are ignored.
		if (event.matchesAny(new String[] { "com.android.mms.PROGRESS_STATUS" })) {
			if (event.interval == thread.threadId) {
				int progress = (int) event.delay;
				if (progress == -1) {
					statusView.setStatus(100);
				} else if (StringUtils.contains(progress, new int[] { -2, 100 })) {
					statusView.hide();
				} else if (progress >= 0 && progress <= 100) {
					statusView.setProgress(progress);
				}
			}
			return;
		} else if (event.matchesAny(new Class[] { SmsReceived.class })) { // new messages
			if (event.delay == thread.threadId)
				event.addPayload(true);
			return;
		}
		super.onEvent(event);
	}

	@Override
	public boolean onItemLongClick(ListView parent, View view, int position) {
		ThreadMessage item = (ThreadMessage) getAdapter().getItem(position);
		ListDialog dlg = new MessageMenuListener(this, item);
		// These labels must match the strings MessageMenuListener compares against, or a choice
		// does nothing.
		dlg.addItems("复制文本", "转发", "删除");
		dlg.show(getContext());
		return true;
	}

	@Override
	protected void onDataChanged() {
		super.onDataChanged();
		// After each reload, jumps to the first row (the newest message, as getThreadMessages sorts
		// them), then marks the thread read.
		listView.setSelection(0);
		markAsRead();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageStore.release();
	}

	/**
	 * Runs on hiding and on showing; markAsRead's interactive check decides whether anything is
	 * written.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		markAsRead();
	}

	/**
	 * Subscriptions start in onResume and end here, so bus events reach this fragment only while
	 * it is resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Analytics.trackPageName("短信页面");
		EventBus.unsubscribe(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		markAsRead();
		Analytics.trackMessage("短息页面");
		subscribe(new Class[] { SmsReceived.class });
		subscribeNamed(new String[] { "com.android.mms.PROGRESS_STATUS" });
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Watches the SMS, MMS and thread URIs; a change runs ReloadOnChangeTask on this fragment.
		createDisposable(300).watchUris(MessageStore.smsUri, MessageStore.mmsUri, ConversationThread.URI)
				.setOnExit(new ReloadOnChangeTask(this));
	}

}
