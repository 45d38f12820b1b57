/*
 * Screen for creating a new contact from a name, any number of phone and email rows, and a set of
 * groups. onContentReady builds the form and wires one shared text watcher to every field, which
 * sets dirty. The group row opens a picker whose result replaces members and refreshes the row
 * text. Back navigation goes through save(), which either asks whether to save or posts a close.
 * doSave validates the name, gathers the trimmed non-empty rows into sets and hands everything to
 * ContactsRepository.createContact.
 */
package com.zentarel;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.drawable.ButtonDrawables;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.builder.TextChangeListener;
import net.velvilia.ui.list.ScrollFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.list.item.DetailItemView;
import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.SimUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactEditFragment extends ScrollFragment {

	/**
	 * Shared by every field, including the group row's detail text, so any edit anywhere marks the
	 * form dirty.
	 */
	private TextChangeListener watcher = new FieldChangeWatcher(this);

	private LinearLayout phoneContainer;
	private LinearLayout emailContainer;
	private EditText nameField;
	/**
	 * Set only by open() when no contact matches the address; it is written into the first phone
	 * row once the form is built.
	 */
	private String prefillPhone;
	private DetailItemView groupField;
	/**
	 * Set by FieldChangeWatcher on any text change, and cleared after the initial prefill and
	 * after doSave; save() only offers to save while it is true.
	 */
	boolean dirty = false;
	/**
	 * Groups chosen in the picker. GroupMembersPicker replaces the list as a whole, and
	 * updateDetail and memberIds read it.
	 */
	List<ContactGroup> members = new ArrayList<ContactGroup>();

	/**
	 * If the address already belongs to a contact, that contact's detail page opens instead of the
	 * editor; otherwise a fresh editor starts with the address prefilled.
	 */
	public static void open(Context context, String address) {
		Contact contact = ContactsRepository.getContactByKey(address);
		if (contact != null) {
			ContactDetailPage.open(context, contact.rawContactId);
		} else {
			ContactEditFragment f = new ContactEditFragment();
			f.prefillPhone = address;
			ContainerLauncher.start(context, f);
		}
	}

	/**
	 * Phone and email containers wrap their content. The name field and the group row have a fixed
	 * height of 40 and a right margin of 60 instead of 20.
	 */
	private LinearLayout.LayoutParams createFieldParams(boolean isPhoneOrEmail) {
		LinearLayoutBuilder l;
		l = Layouts.newBuilder().fillWidth().setHeight(isPhoneOrEmail ? LinearLayout.LayoutParams.WRAP_CONTENT : 40);
		if (isPhoneOrEmail) {
			// setHeight converts dp, which would turn WRAP_CONTENT into another size
			l.wrapHeight();
		}
		l.setMargins(20, 20, isPhoneOrEmail ? 20 : 60, 5);
		return l.getParams();
	}

	final void updateDetail() {
		// Builds the group row's text from the group titles, with "," given as the separator; no
		// members gives an empty builder.
		FastStringBuilder sb = new FastStringBuilder(64, ",");
		for (final ContactGroup g : members) {
			sb.append(g.title);
		}
		this.groupField.setDetail(sb.toString());
	}

	/**
	 * Appends one row to the phone or email container: an edit field taking the remaining width
	 * (weight 1) and a delete label 40 wide. The field is always child 0 of the row, which
	 * collectPhones and collectEmails rely on when they read the rows back.
	 */
	private EditText addField(boolean isPhone) {
		String hint;
		LinearLayout container;
		LinearLayout row;
		if (isPhone) {
			container = phoneContainer;
			hint = "电话";
		} else {
			container = emailContainer;
			hint = "邮箱";
		}
		row = Layouts.createLinearLayout(getContext());
		Layouts.builderFor(row).setMargins(0, 2, 0, 2);
		LinearLayoutBuilder params = Layouts.newBuilder().fillWidth().wrapHeight();
		container.addView(row, params.getParams());

		EditText field = Layouts.createEditText(getContext(), hint);
		if (isPhone)
			Layouts.builderFor(field).fillHeight();
		else
			Layouts.builderFor(field).wrapHeight();
		row.addView(field,
				Layouts.newBuilder().setWidth(0).setWeight(1).setHeight(40).setMargins(0, 0, 0, 2).getParams());

		TextView deleteView = Layouts.createTextView(getContext());
		deleteView.setText("删除");
		Layouts.builderFor(deleteView).setTextColor(ThemeColors.colorPink).gravityCenter();
		row.addView(deleteView, Layouts.newBuilder().setWidth(40).setHeight(40).getParams());
		// Typing in an added row marks the form dirty through the shared watcher.
		field.addTextChangedListener(watcher);
		// The delete label removes this row, or clears it when it is the container's only row.
		deleteView.setOnClickListener(new RemoveFieldClickListener(this, container, row, field));

		return field;
	}

	/**
	 * Opens the group picker with the current members checked; the choice comes back through
	 * GroupMembersPicker.
	 */
	final void pickMembers() {
		GroupPickerBase dialog = new GroupMembersPicker(this);
		dialog.addSelected(members);
		dialog.show(this.getContext());
	}

	/**
	 * Runs on both title-bar back and system back. Confirmation needs both the dirty flag and a
	 * change reported by SimUtil.hasChanges. SaveConfirmDialog then either saves or closes the
	 * screen.
	 */
	private void save() {
		String title = nameText();
		Set<String> phones = this.collectPhones();
		Set<String> emails = this.collectEmails();

		boolean changed = SimUtil.hasChanges(title, phones, emails, this.memberIds());
		if (this.dirty && changed) {
			new SaveConfirmDialog(this).show(getContext(), "保存", "要保存联系人吗?　");
		} else {
			MainHandler.post(new CloseRunnable(this));
		}
	}

	/**
	 * Reads the field in each phone row and trims it. Blank rows are skipped and duplicates
	 * collapse in the set, so "123" and " 123 " are stored once.
	 */
	private Set<String> collectPhones() {
		Set<String> phones = new HashSet<String>();
		for (int i = 0; i < phoneContainer.getChildCount(); ++i) {
			LinearLayout l = (LinearLayout) phoneContainer.getChildAt(i);
			EditText text = (EditText) l.getChildAt(0);
			String t = text.getText().toString().trim();
			if (t.length() > 0) {
				phones.add(t);
			}
		}
		return phones;
	}

	/**
	 * Same rule as collectPhones, applied to the email rows.
	 */
	private Set<String> collectEmails() {
		Set<String> emails = new HashSet<String>();
		for (int i = 0; i < emailContainer.getChildCount(); ++i) {
			LinearLayout l = (LinearLayout) emailContainer.getChildAt(i);
			EditText text = (EditText) l.getChildAt(0);
			String t = text.getText().toString().trim();
			if (t.length() > 0) {
				emails.add(t);
			}
		}
		return emails;
	}

	private String nameText() {
		return nameField.getText().toString().trim();
	}

	/**
	 * Group ids of the chosen members; repeated groups collapse to one id.
	 */
	private Set<Long> memberIds() {
		Set<Long> ids = new HashSet<Long>();
		for (final ContactGroup g : members) {
			ids.add(g.groupId);
		}
		return ids;
	}

	/**
	 * A name that is empty after trimming stops here with a prompt and leaves dirty as it was. A
	 * positive id from createContact counts as success and closes the screen. Zero, a negative id
	 * or an exception only shows a failure message and keeps the form open. Every path past the
	 * name check clears dirty and logs the event.
	 */
	final void doSave() {
		String title = nameText();
		if (title.length() == 0) {
			toast("请输入名称");
			return;
		}
		Set<String> phones = this.collectPhones();
		Set<String> emails = this.collectEmails();

		try {
			long id = ContactsRepository.createContact(title, phones, emails, memberIds());
			if (id > 0) {
				toast("操作成功!");
				finishActivity();
			} else {
				toast("操作失败!");
			}
		} catch (Exception e) {
			toast("操作失败!  ");
			LogUtil.warn(e);
		}
		dirty = false;
		Analytics.trackEvent(this.getContext(), "新建联系人页/保存");
	}

	/**
	 * The 保存 item calls doSave directly, skipping the confirmation that back uses; +电话 and +邮箱
	 * each add one empty row.
	 */
	@Override
	public void onTitleAction(TitleBar bar, MenuItem btn) {
		if (btn.matches("保存")) {
			this.doSave();
		} else if (btn.matches("+电话")) {
			addField(true);
			Analytics.trackEvent(this.getContext(), "新建联系人页/添加电话");
		} else if (btn.matches("+邮箱")) {
			addField(false);
			Analytics.trackEvent(this.getContext(), "新建联系人页/添加邮箱");
		} else {
			super.onTitleAction(bar, btn);
		}
	}

	/**
	 * Builds the form top to bottom: name, phone container, email container, group row, then the
	 * title bar.
	 */
	@Override
	protected void onContentReady(Context context, LinearLayout rootView) {
		super.onContentReady(context, rootView);
		nameField = Layouts.createEditText(context, "姓名");
		rootView.addView(nameField, this.createFieldParams(false));
		nameField.addTextChangedListener(watcher);

		this.phoneContainer = Layouts.createVerticalLayout(context);
		rootView.addView(this.phoneContainer, this.createFieldParams(true));

		emailContainer = Layouts.createVerticalLayout(context);
		rootView.addView(emailContainer, this.createFieldParams(true));

		groupField = new DetailItemView(context);
		Layouts.builderFor(groupField).setBackground(ButtonDrawables.createInputBox()).setMargins(15, 0, 15, 0);
		groupField.setLabels("分组", "");
		rootView.addView(groupField, this.createFieldParams(false));
		groupField.setOnClickListener(new AddGroupClickListener(this));
		groupField.detailText.addTextChangedListener(watcher);

		topBar.addBack();
		topBar.setTitle("新建联系人");
		topBar.addItem("+电话");
		topBar.addItem("+邮箱");
		topBar.addItem("保存");
		topBar.build();

		// One phone row and one email row always exist at the start, and the first phone row
		// receives prefillPhone.
		EditText edit = addField(true);
		addField(false);
		edit.setText(prefillPhone);
		// setText above fires the shared watcher, so dirty is reset to keep an untouched prefilled
		// form from counting as edited.
		dirty = false;
	}

	/**
	 * Title-bar back and the system back key both go through save(); returning true consumes the
	 * key press so that save() decides whether the screen closes.
	 */
	@Override
	public void onTitleBack(TitleBar bar, MenuItem item) {
		save();
	}

	@Override
	public boolean onBackPressed() {
		this.save();
		return true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			Analytics.trackEvent(this.getContext(), "新建联系人页隐藏");
		} else {
			Analytics.trackEvent(this.getContext(), "新建联系人页显示");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.trackPageName("新建联系人页");
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackMessage("新建联系人页");
	}

}
