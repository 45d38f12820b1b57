/*
 * Base for group selection dialogs. show() keeps the context and opens a multi-choice list of all
 * groups with the pre-selected ones checked, plus a button that creates a new group. Subclasses
 * receive the choice through onGroupsChosen.
 */
package com.zentarel;

import android.content.Context;

import net.velvilia.phonesdk.contacts.ContactGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class GroupPickerBase {

	/**
	 * Set by show(), and used by promptForName and showPicker, so show() must run before either of
	 * them.
	 */
	private Context context;
	private List<ContactGroup> selectedGroups = new ArrayList<>();
	List<ContactGroup> groups = ContactGroup.getAllGroups();

	public abstract void onGroupsChosen(List<ContactGroup> list);

	final void promptForName() {
		GroupNameInput dialog;
		dialog = new GroupNameInput(this);
		dialog.show(context, "请输入分组名称");
	}

	final void showPicker() {
		GroupListPicker dialog;
		dialog = new GroupListPicker(this);
		dialog.setTitle("选择分组");
		dialog.addItems(groups);
		dialog.setNeutralButton("新建分组", new NewGroupClickListener(this));
		dialog.checkAll(selectedGroups);
		dialog.show(context);
	}

	public void show(Context context) {
		this.context = context;
		this.showPicker();
	}

	public void addSelected(Collection<ContactGroup> collection) {
		for (final ContactGroup group : collection) {
			selectedGroups.add(group);
		}
	}

}
