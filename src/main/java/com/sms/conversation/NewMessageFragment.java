/*
 * Screen for composing a message to new recipients. Typed numbers and contacts picked from search
 * build the recipients list, and the chip grid is refreshed each time it changes; a number typed
 * but not yet submitted is added at send time. Sending resolves a thread id for all addresses,
 * sends through MessageStore, then opens that conversation and closes this screen.
 */
package com.sms.conversation;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.zentarel.MultiSelectContacts;
import net.velvilia.sms.PhoneNames;
import net.velvilia.sms.MessageStore;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.dialog.ChoiceDialogBuilder;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.grid.GridListView;
import net.velvilia.ui.widget.grid.GridCell;
import net.velvilia.ui.list.adapter.view.ItemView;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;

public class NewMessageFragment extends BaseContentFragment {

	public static void openNewMessageWithText(Context context, String text) {
		NewMessageFragment f = new NewMessageFragment();
		f.prefilledText = text;
		ContainerLauncher.start(context, f);
	}

	/**
	 * Null recipients leave the list empty; given ones are added as they are, without the trimming
	 * or length check updateRecipients applies.
	 */
	public static void openWithRecipients(Context context, Set<String> recipients, String text) {
		NewMessageFragment f = new NewMessageFragment();
		f.prefilledText = text;
		if (recipients != null) {
			f.recipients.addAll(recipients);
		}
		ContainerLauncher.start(context, f);
	}

	public static void openNewMessage(Context context) {
		openNewMessageWithText(context, null);
	}

	private BaseRecipientInputView recipientInput;
	private MessageComposerView sendPanel;

	GridListView<String> chips;
	ArrayList<String> recipients = new ArrayList<String>();
	private String prefilledText;

	/**
	 * Removal happens before the add. The length test uses the untrimmed text while the duplicate
	 * test and the add use the trimmed form, so " 12" has length 3 and is added as "12". The grid
	 * is then refreshed through MainHandler with StringUtils.copyOf of the list.
	 */
	void updateRecipients(String newRecipient, String removedRecipient) {
		if (removedRecipient != null)
			recipients.remove(removedRecipient);

		if (StringUtils.length(newRecipient) >= 3
				&& !recipients.contains(newRecipient.trim()))
			recipients.add(newRecipient.trim());

		final List<String> chip = StringUtils.copyOf(recipients);

		MainHandler.post(new ListLoadCallback(this, chip));
	}

	void showRecipientMenu(int position, String recipient) {
		ChoiceDialogBuilder.of(new DeleteListener(this, recipient))
				.addChoices(new String[] { "删除" }).show(getContext());
	}

	protected View createItemView(Context context, int position, ViewGroup parent) {
		ItemView row = new ItemView(context);
		row.setPaddingDp(14, 12);
		return row;
	}

	protected void bindItem(GridCell adapter, View row, int index,
			String item) {
		ItemView row1 = (ItemView) row;
		String phone = item;
		// Shows the resolved name with the number as second text, or the number alone when no name
		// resolves.
		String name = PhoneNames.resolve(phone, null);
		if (name == null) {
			row1.bind(phone, null);
		} else {
			row1.bind(name, phone);
		}
	}

	@Override
	public void onTitleAction(final TitleBar titleBar, MenuItem action) {
		if (action.matches("存为群组")) {
			if (StringUtils.count(recipients) != 0)
				new AddToGroupCallback(recipients).show(getContext());
		} else if (action.matches("查找")) {
			MultiSelectContacts.open(getContext(), new ItemAddCallback(this));
		} else
			super.onTitleAction(titleBar, action);
	}

	protected void sendMessage(int type, String body, Set<Uri> attachments) {
		hideKeyboard();
		// Recipients go into a set, and the still-typed number joins them untrimmed when its
		// trimmed length is at least 3, so a number entered but not submitted is still sent to.
		Set<String> to = StringUtils.newSet(recipients);
		String input = recipientInput.getText();
		if (input.trim().length() >= 3) // 太短的号码跳过去
			to.add(input);

		if (to.size() == 0)
			return;
		long threadId = MessageStore.threadIdForAddresses(to);
		// Zero or negative ids count as failure here. Attachments take precedence over text; with
		// neither, nothing is sent and the screen stays open.
		if (threadId <= 0) {
			ToastUtil.show("发送失败");
		} else {
			if (StringUtils.hasItems(attachments)) {
				MessageStore.sendMessage(type, threadId, to, body, attachments);
				SmsConversationFragment.openThreadById(getContext(), threadId);
				finishActivity();
			} else if (StringUtils.hasText(body)) {
				MessageStore.sendToThreadWithType(type, threadId, to, body);
				SmsConversationFragment.openThreadById(getContext(), threadId);
				finishActivity();
			}
		}
	}

	@Override
	protected void setupLayout(Context context, LinearLayout rootLayout) {
		super.setupLayout(context, rootLayout);
		setAdjustResize();

		rootLayout.setBackgroundColor(0xffffffff);
		topBar.setTitle("新建短信");
		topBar.addBack();
		topBar.commit();

		// Layout order from top to bottom: the 50 dp recipient input, the chip grid taking all
		// leftover height through weight 1, then the send panel.
		recipientInput = new RecipientInputView(this, context);
		rootLayout.addView(recipientInput, ((LinearLayoutBuilder) Layouts.builder().widthFill().heightDp(50)).build());

		chips = new RecipientGrid(this, context, 2);
		chips.setReverse(false);
		Layouts.layoutOf(chips).setMargins(10, 10, 10, 5);
		rootLayout.addView(chips, Layouts.builder().widthFill().heightDp(0).weight(1.0F).build());

		sendPanel = new ComposerBridge(this, context, this);
		rootLayout.addView(sendPanel, Layouts.builder().heightWrap().heightWrap().widthFill().margins(0, 1, 0, 0).build());
		sendPanel.input.setText(prefilledText);

		// Shows any recipients passed to openWithRecipients in the grid.
		updateRecipients(null, null);

		// The bar is committed a second time so the search button and the save-as-group menu,
		// added after the first commit, appear.
		topBar.addButton("查找").setIcon("search");
		topBar.addMenu().addSubItem("存为群组");
		topBar.commit();
		sendPanel.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageStore.release();
	}

}
