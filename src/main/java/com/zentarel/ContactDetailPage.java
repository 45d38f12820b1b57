/*
 * Shows one contact as a menu page of rows (name, phones, emails, groups, call log) and turns taps
 * on those rows into option menus, edit prompts and confirm dialogs. open loads the contact by raw
 * id before starting the page, and setupLayout builds the bars and the first set of rows. A row
 * tap reaches onEvent(MenuItem), which opens a ChoiceDialogBuilder tagged with the row kind and
 * headed with the tapped value; the chosen option comes back to onChoice. Helper dialogs and
 * listeners write changes to the contact and call reloadContact, which refetches it and rebuilds
 * the rows; repository events trigger the same reload.
 */
package com.zentarel;

import android.content.Context;
import android.widget.LinearLayout;

import com.aldevan.calllog.CallDetailFragment;
import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactEntry;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.dialog.ChoiceCallback;
import net.velvilia.ui.dialog.ChoiceDialogBuilder;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.ui.list.MenuPage;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;
import net.velvilia.util.bus.Event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * show contact detail page
 */
public class ContactDetailPage extends MenuPage implements ChoiceCallback {
	/**
	 * Set by open before the page starts and replaced by reloadContact; the dialog and listener
	 * classes in this package read and change it directly.
	 */
	Contact contact;

	/**
	 * The contact is fetched before launching, because setupLayout and refreshContactView read its
	 * fields.
	 */
	public static void open(Context context, long rawContactId) {
		ContactDetailPage page = new ContactDetailPage();
		page.contact = ContactsRepository.getContact(rawContactId);
		ContainerLauncher.start(context, page);
	}

	/**
	 * Diffs the chosen groups against the current ones: groups only in the current list are
	 * removed, groups only in the new list are added, and groups in both are left alone.
	 * Membership uses List.contains, so it relies on ContactGroup.equals. Example: current {A,B}
	 * and chosen {B,C} give add {C} and delete {A}.
	 */
	void updateGroups(List<ContactGroup> groups) {
		List<ContactGroup> addList = new ArrayList<>();
		List<ContactGroup> deleteList = new ArrayList<>();
		List<ContactGroup> existing = contact.getGroups();

		for (ContactGroup group : existing) {
			if (!groups.contains(group))
				deleteList.add(group);
		}

		for (ContactGroup group : groups) {
			if (!existing.contains(group))
				addList.add(group);
		}

		// result keeps only the return value of the last add or remove call, so showResult reports
		// that call alone; with no changes it stays 0 and showResult receives false.
		long result = 0;
		for (ContactGroup group : addList) {
			result = contact.addToGroup(group.groupId);
			LogUtil.debug("insert group :", group.title, " ", result > 0);
		}

		for (ContactGroup group : deleteList) {
			result = contact.removeFromGroup(group.groupId);
			LogUtil.debug("delete group : ", group.title, "  ", result > 0);
		}

		showResult(result > 0);
		reloadContact();
	}

	/**
	 * Returns true on the first stored phone value equal to phone by StringUtils.isEqual; an empty
	 * phone list gives false.
	 */
	final boolean hasPhone(String phone) {
		List<ContactEntry> phones = contact.getPhones();
		boolean result = false;
		for (int i = 0; i < phones.size(); i++) {
			if (StringUtils.isEqual(phone, phones.get(i).value)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Same lookup as hasPhone, over the contact's email entries.
	 */
	final boolean hasEmail(String email) {
		List<ContactEntry> emails = contact.getEmails();
		boolean result = false;
		for (int i = 0; i < emails.size(); i++) {
			if (StringUtils.isEqual(email, emails.get(i).value)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds one row per distinct phone number. Row keys are numbered "电话0", "电话1"… by the
	 * number's place in getPhones(), so a repeated number skips its index, and onEvent matches
	 * against those keys.
	 */
	private void refreshContactView() {
		clear();
		int index = 0;

		addItem("名称", contact.displayName);

		// 加号码
		HashSet<String> phoneSet = new HashSet<String>();
		List<ContactEntry> phones = contact.getPhones();
		index = 0;
		for (ContactEntry e : phones) {
			if (phoneSet.add(e.value))
				addItem("电话" + index, "电话", e.value).setLeftIcon(
						DrawableHelper.getScaledDrawable("call", true, 20));
			index++;
		}
		// With no phones, a bare "电话" row is added, and onEvent treats a tap on it as a request to
		// add a number.
		if (phones.isEmpty()) {
			addItem("电话", "");
		}

		// 加邮箱
		List<ContactEntry> emails = contact.getEmails();
		// Email keys skip no index, so "邮箱"+i lines up directly with position i in getEmails().
		index = 0;
		for (ContactEntry email : emails) {
			addItem("邮箱" + index++, "邮箱", email.value);
		}
		// An empty email list likewise gets a bare "邮箱" row that opens the add-email prompt.
		if (emails.isEmpty()) {
			addItem("邮箱", "");
		}

		addItem("分组", contact.getGroupNames());

		addItem("通话记录");
		update();
	}

	/**
	 * Refetches by rawContactId so the page shows what the store now holds; if the lookup returns
	 * null, the old contact and rows are kept.
	 */
	final void reloadContact() {
		Contact c = ContactsRepository.getContact(contact.rawContactId);
		if (c != null) {
			contact = c;
			refreshContactView();
		}
	}

	/**
	 * Shared by the name menu's delete option and the bottom bar's delete action; the deletion
	 * itself happens in ContactDeleteListener only after the user confirms.
	 */
	private void confirmDeleteContact() {
		String msg = "要删除" + contact.getDisplayName() + "吗?";
		Dialogs.showDeleteConfirm(getContext(), msg,
				new ContactDeleteListener(this));
	}

	// 新增邮箱
	private void showAddEmailDialog() {
		InputDialog dialog = new AddEmailDialog(this);
		dialog.setEmailInput();
		dialog.show(getContext(), "新增邮箱");
	}

	private void showAddPhoneDialog() {
		InputDialog dialog = new AddPhoneDialog(this);
		dialog.setPhoneInput();
		dialog.show(getContext(), "新增电话");
	}

	// 修改分组
	private void showGroupDialog() {
		// The picker starts with the contact's current groups preselected, and GroupChangeListener
		// passes the final choice to updateGroups.
		GroupPickerBase p = new GroupChangeListener(this);
		p.addSelected(contact.getGroups());
		p.show(getContext());
	}

	@Override
	protected void setupLayout(Context context, LinearLayout container) {
		super.setupLayout(context, container);
		LogUtil.stringify(contact);
		// This subscription is what lets onEvent(Event) reload the page when ContactsRepository
		// posts an event.
		this.subscribe(ContactsRepository.class);

		bottomBar.addItem("删除").setEnabled(true);
		bottomBar.update().show();

		topBar.setTitle("查看联系人");
		topBar.addBack();
		// The star icon shows the starred flag at load time; onTitleAction flips it.
		topBar.addItem("收藏").setIcon(contact.starred ? "star_on" : "star_off",
				false);
		topBar.update().show();

		refreshContactView();
	}

	@Override
	public void onChoice(ChoiceDialogBuilder dialog, String key, String choice) {
		// The header is the phone number or email the menu was opened for, set in onEvent; the
		// name menu sets no header.
		String item = dialog.header;

		// key is the menu tag from createOptionMenu. In the phone menu with UnReadManager enabled,
		// the first two choices are the SIM dial names; matching one dials item on SIM 0 or 1 and
		// returns. Any other choice falls through to the switch.
		if ("电话".equals(key) && UnReadManager.isEnabled()) {
			if (UnReadManager.getPrimaryDialName().equals(choice)) {
				UnReadManager.dialOnSim(getContext(), item, 0);
				return;
			} else if (UnReadManager.getSecondaryDialName().equals(choice)) {
				UnReadManager.dialOnSim(getContext(), item, 1);
				return;
			}
		}

		switch (choice) {
		case "拨号":
			UnReadManager.dial(getContext(), item);
			break;
		case "发短信":
			UnReadManager.openSms(getContext(),
					new String[] { item });
			break;
		case "修改名称":
			InputDialog renameDialog = new RenameContactDialog(this);
			renameDialog.show(getContext(), "修改名称", contact.displayName);
			break;
		case "编辑号码":
			InputDialog phoneDialog = new EditPhoneDialog(this, item);
			phoneDialog.setPhoneInput();
			phoneDialog.show(getContext(), "编辑号码", item);
			break;
		case "添加新号码":
			showAddPhoneDialog();
			break;
		case "编辑邮箱":
			InputDialog emailDialog = new EditEmailDialog(this, item);
			emailDialog.setEmailInput();
			emailDialog.show(getContext(), "编辑邮箱", item);
			break;
		case "添加新邮箱":
			showAddEmailDialog();
			break;
		// Both copy options copy the header value, that is, the tapped number or address.
		case "复制号码":
		case "复制邮箱":
			StringUtils.copyText(item);
			break;
		case "复制名称":
			StringUtils.copyText(contact.getDisplayName());
			break;
		case "复制名称和号码":
			StringUtils.copyText(contact.getLabel());
			break;
		case "删除号码":
			String msg = "要删出这个号码" + item + "吗?";
			Dialogs.showDeleteConfirm(getContext(), msg,
					new DeletePhoneListener(this, item));
			break;
		case "删除邮箱":
			String emailMsg = "要删除邮箱" + item + "吗?";
			Dialogs.showDeleteConfirm(getContext(), emailMsg,
					new DeleteEmailListener(this, item));
			break;
		case "删除联系人":
			confirmDeleteContact();
			break;
		}
	}

	@Override
	public void onEvent(MenuItem item) {
		if (item.matches("名称")) {
			createOptionMenu("名称")
					.addChoices("修改名称", "复制名称", "复制名称和号码", "删除联系人")
					.show(getContext());
			Analytics.trackEvent(getContext(), "查看联系人页/点击名字");
			return;
		}

		// check phones
		List<ContactEntry> phones = contact.getPhones();
		// Keys are numbered by position in getPhones(), so i names the same entry that
		// refreshContactView keyed as "电话"+i, even when a duplicate was skipped.
		for (int i = 0; i < phones.size(); i++) {
			if (item.matches("电话" + i)) {
				Analytics.trackEvent(getContext(), "查看联系人页/点击电话");
				String phone = phones.get(i).value;
				// When UnReadManager is enabled, the single dial choice is replaced by the two SIM
				// dial names, which onChoice maps to SIM 0 and 1.
				if (UnReadManager.isEnabled()) {
					createOptionMenu("电话").setHeader(phone)
							.addChoices(UnReadManager.getPrimaryDialName(), //
									UnReadManager.getSecondaryDialName(), //
									"发短信", "编辑号码", "添加新号码", "删除号码", //
									"复制号码", "复制名称和号码")
							.show(getContext());
				} else {
					createOptionMenu("电话").setHeader(phone)
							.addChoices("拨号", "发短信", "编辑号码", "添加新号码",
									"删除号码", "复制号码", "复制名称和号码")
							.show(getContext());
				}
				return;
			}
		}

		// check emails
		List<ContactEntry> emails = contact.getEmails();
		for (int i = 0; i < emails.size(); i++) {
			if (item.matches("邮箱" + i)) {
				Analytics.trackEvent(getContext(), "查看联系人页/点击邮箱");
				String email = emails.get(i).value;
				createOptionMenu("邮箱").setHeader(email)
						.addChoices("编辑邮箱", "添加新邮箱", "删除邮箱", "复制邮箱")
						.show(getContext());
				return;
			}
		}

		// The bare "电话" and "邮箱" rows exist only when their list is empty, so a tap on them opens
		// the add prompt directly.
		if (item.matches("电话")) {
			showAddPhoneDialog();
			Analytics.trackEvent(getContext(), "查看联系人页/点击电话");
		} else if (item.matches("邮箱")) {
			showAddEmailDialog();
			Analytics.trackEvent(getContext(), "查看联系人页/点击邮箱");
		} else if (item.matches("分组")) {
			showGroupDialog();
			Analytics.trackEvent(getContext(), "查看联系人页/点击组");
		} else if (item.matches("通话记录")) {
			// Call history is opened by contact.key, not by rawContactId.
			CallDetailFragment.startDetail(getContext(), contact.key);
			Analytics.trackEvent(getContext(), "查看联系人页/点击通话记录");
		}
	}

	/**
	 * The tag becomes the key passed to onChoice, and the page itself receives the choice.
	 */
	private ChoiceDialogBuilder createOptionMenu(String what) {
		return new ChoiceDialogBuilder().setTag(what).setCallback(this);
	}

	@Override
	public void onActionClick(ActionGrid grid, MenuItem item) {
		if (item.matches("删除")) {
			confirmDeleteContact();
		}
	}

	@Override
	public void onTitleAction(TitleBar bar, MenuItem item) {
		if (item.matches("收藏")) {
			// The stored flag and the toast change only when setStarred returns a positive count;
			// the icon is reapplied either way, so after a failed write it keeps its old state.
			boolean star = !contact.starred;
			int result = contact.setStarred(star);
			LogUtil.debug(contact.toString());
			if (result > 0) {
				contact.starred = star;
				ToastUtil
						.showToast((contact.starred ? "已收藏" : "已取消收藏"));
			}
			item.setIcon(contact.starred ? "star_on" : "star_off", false)
					.apply();
			Analytics.trackEvent(getContext(), "查看联系人页/收藏");
		} else {
			super.onTitleAction(bar, item);
		}
	}

	@Override
	public void onEvent(Event event) {
		// Any ContactsRepository event reloads the contact; other events go to MenuPage.
		if (event.matchesAny(ContactsRepository.class)) {
			reloadContact();
		} else {
			super.onEvent(event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.trackPageName("查看联系人页");
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackMessage("查看联系人页");
	}
}
