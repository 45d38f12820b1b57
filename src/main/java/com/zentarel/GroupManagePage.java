/*
 * Lists every contact group for management: renaming, deleting one or many, setting an order,
 * creating new groups, and opening a group's page on tap. Swipe, long press, multi-select and
 * title-bar buttons reach the same handlers, each of which opens a dialog or input whose class
 * carries out the change. The list loads in setupLayout, and the watcher on the groups URI is
 * given GroupManageRefresher to reload it.
 */
package com.zentarel;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.list.SwipeListFragment;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.ui.widget.row.view.GroupRowView;
import net.velvilia.util.StringUtils;

import java.util.List;

public class GroupManagePage extends SwipeListFragment<ContactGroup> {

	public static void open(Context context) {
		ContainerLauncher.start(context, new GroupManagePage());
	}

void renameGroup(ContactGroup data) {
	// The input opens with the group's current title passed as its third argument.
	new GroupRenameInput(this,data).show(getContext(), "请输入新组名", data.title);
}

	void confirmDeleteGroup(ContactGroup data) {
	Dialogs.showDeleteConfirm(getContext(), "要删除组" + data.title + "吗?",
							  new GroupDeleteAction(this,data));
}

void changeOrder(final ContactGroup data) {
	ListDialog dialog = new GroupOrderPicker(this,data);
	// Eleven choices: the digits 9 down to 0, then 最后.
	dialog.addItems("9", "8", "7", "6", "5", "4", "3", "2", "1", "0", "最后");

	// A group whose notes is null is reported as last.
	String msg = "目前顺序是" + (data.notes == null ? "最后" : data.notes);
	dialog.show(getContext(), msg);
}

	@Override public View newItemView(Context context,int position,ViewGroup parent, ContactGroup item) {
		return new GroupRowView(context);
	}

	@Override protected List<ContactGroup> loadItems() {
	return ContactGroup.getAllGroups();
}

	@Override public void bindItemView(int position, View itemView, ViewGroup parent, ContactGroup item) {
	GroupRowView gItemView = (GroupRowView) itemView;

	String tag = null;
	// Only a one-character notes value, for example "7", becomes the tag "顺序7"; any other length
	// leaves the row untagged.
	if (StringUtils.length(item.notes) == 1) {
		tag = "顺序" + item.notes;
	}

	String title = item.title;
	int count = item.getMemberCount();
	// A title of Work with 3 members shows "Work:3人"; an empty group shows only its title.
	gItemView.bind(count > 0 ? title + ":" + count + "人" : title,tag);
}

	@Override protected void setupLayout(Context context, LinearLayout container) {
		super.setupLayout(context, container);


		topBar.setTitle("组管理");

		topBar.addBack();

		topBar.addActions(new MenuItem("添加") .setIcon("add_white"));
		topBar.addActions(new MenuItem("选择")  .setIcon("select"));


		topBar.enableInput();

		// Loads immediately rather than waiting for a change; later reloads come from
		// GroupManageRefresher.
		reloadAdapter();

		this.createDisposable(100).watchUris(new Uri[]{ContactGroup.GROUPS_URI}).setOnExit(new GroupManageRefresher(this));
	}

	@Override public void onItemClick(ListView l, View v, int position) {
		ContactGroup group = getItemAt(position);

		ContactGroupFragment.open(getContext(), group.groupId);
	}

	@Override public boolean onItemLongClick(ListView l, View v, int position) {
		final ContactGroup item = getItemAt(position);


		ListDialog dialog = new GroupActionPicker(this,item);
		dialog.addItems("修改组名", "设置顺序", "删除");
		dialog.show(getContext());
		return true;
	}

	@Override protected void bindSwipeItem(SwipeItemLayout actions, int position, ContactGroup data) {
		// Titles must match the checks in onItemSwiped.
		actions.add("删除").setDanger(true);
		actions.addRight("修改组名");
	}

	@Override protected void onItemSwiped(SwipeItemLayout actions, View headerView, int position, MenuItem action, ContactGroup data) {
		if (action.hasTitle("删除")) {
			confirmDeleteGroup(data);
			Analytics.trackEvent(getContext(), "群组管理/侧滑/删除");
		} else if (action.hasTitle("修改组名")) {
			renameGroup(data);
			Analytics.trackEvent(getContext(), "群组管理/侧滑/改名");
		}
	}

	@Override protected void onPrepareSelect(ActionGrid grid) {
		grid.addItem("删除").setDanger(true);
	}

	@Override protected void onSelectedItems(ActionGrid grid, MenuItem action, List<ContactGroup> items) {
		// The chosen action is not checked: delete is the only item onPrepareSelect offers, so any
		// pick confirms deleting all selected groups.
		Dialogs.showDeleteConfirm(getContext(), "要删除这" + items.size() + "个组吗? ",
								  new MultiDeleteAction(this,items));
	}

	@Override public void onTitleAction(TitleBar titleBar, MenuItem action) {
		if (action.hasTitle("选择")) {
			setSelectMode(true);

			Analytics.trackEvent(getContext(), "群组管理/多选");
		} else {
			// Adding opens the create input and then still falls through to super, unlike the
			// select action.
			if (action.hasTitle("添加")) {
				new GroupCreateInput(this).show(getContext(), "请输入新组名称");
			}
			super.onTitleAction(titleBar, action);
		}
	}
}
