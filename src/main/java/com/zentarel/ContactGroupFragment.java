/*
 * Swipe list screen that shows the members of one contact group. loadItems keeps only the contacts
 * whose raw id is in the group's member set and sorts them by display name. A watch on the
 * contacts data URI has RefreshRunnable as its callback, which reloads the list. Title items
 * delete or rename the group, add members through a multi-select picker, or enter select mode for
 * removing several members; swiping removes a single member.
 */
package com.zentarel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.list.SwipeListFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.list.item.DetailItemView;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.util.ListUtil;
import net.velvilia.util.MainHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactGroupFragment extends SwipeListFragment<Contact> {

	/**
	 * Set by open() before the screen starts; setupLayout and loadItems read it, and
	 * RenameGroupInput replaces it after a rename.
	 */
	ContactGroup group;

	/**
	 * Looks the group up by id and starts the screen with it.
	 */
	public static void open(Context context, long id) {
		ContactGroupFragment f = new ContactGroupFragment();
		f.group = ContactGroup.getGroupById(id);
		ContainerLauncher.start(context, f);
	}

	@Override
	public View newItemView(Context context, int index, ViewGroup parent, Contact item) {
		return new DetailItemView(context);
	}

	@Override
	protected List<Contact> loadItems() {
		// Filtering the full contact list against the id set means a member id with no matching
		// contact is simply not listed.
		Set<Long> ids = ContactGroup.getMemberIds(group.groupId);
		List<Contact> list = ListUtil.filter(ContactsRepository.getContacts(), new MemberFilter(this, ids));
		Collections.sort(list, ContactsRepository.DISPLAY_NAME_COMPARATOR);
		return list;
	}

	@Override
	public void bindItemView(int index, View rawView, ViewGroup parent, Contact item) {
		DetailItemView view = (DetailItemView) rawView;
		view.setTexts(item.displayName, "", item.key, "");
	}

	@Override
	protected void setupLayout(Context context, LinearLayout rootView) {
		super.setupLayout(context, rootView);
		topBar.addItem("删除");
		topBar.addItem("改名");
		topBar.addItem("添加").setIcon("add_white");
		topBar.addItem("选择").setIcon("select");
		topBar.setTitle(group.title);
		topBar.addBack();
		topBar.build();

		// Pull to refresh is off; reloads come from the URI watch set up below.
		setPullRefresh(false);

		setEmptyText("该组没有成员");
		reloadAdapter();
		// Registers RefreshRunnable as the callback of a watch on ContactsRepository.DATA_URI_ALT.
		createDisposable(100).watchUris(ContactsRepository.DATA_URI_ALT).setOnExit(new RefreshRunnable(this));
	}

	@Override
	public void onItemClick(ListView listview, View view, int index) {
		Contact contact = getItemAt(index);
		ContactDetailPage.open(getContext(), contact.rawContactId);
	}

	@Override
	protected void bindSwipeItem(SwipeItemLayout container, int index, Contact item) {
		container.addItem("删除");
	}

	/**
	 * The swipe delete removes only this contact from the group, on the calling thread.
	 */
	@Override
	protected void onItemSwiped(SwipeItemLayout menu, View item, int index, MenuItem btn, Contact contact) {
		if (btn.matches("删除")) {
			ContactGroup.removeGroupMember(group.groupId, contact.rawContactId);
		}
	}

	@Override
	protected void onPrepareSelect(ActionGrid container) {
		container.addItem("删除").setEnabled(true);
	}

	/**
	 * Collects the raw ids of the selected contacts and removes them from the group in a single
	 * call posted through MainHandler.postAsync.
	 */
	@Override
	protected void onSelectedItems(ActionGrid container, MenuItem btn, List<Contact> contacts) {
		if (btn.matches("删除")) {
			Set<Long> ids = new HashSet<Long>(contacts.size());
			for (Contact contact : contacts) {
				ids.add(contact.rawContactId);
			}
			MainHandler.postAsync(new DeleteMembersRunnable(this, ids));
		}
	}

	@Override
	public void onTitleAction(TitleBar bar, MenuItem btn) {
		// Deleting the group asks for confirmation first; DeleteGroupConfirm then deletes it and
		// closes the screen.
		if (btn.matches("删除")) {
			Dialogs.showDeleteConfirm(getContext(), "要删除组" + group.title + "吗?", new DeleteGroupConfirm(this));
		} else if (btn.matches("改名")) {
			RenameGroupInput dialog = new RenameGroupInput(this);
			dialog.show(getContext(), "请输入新组名", group.title);
		} else if (btn.matches("添加")) {
			// The contacts picked there replace the group's membership through
			// GroupSelectCallback.
			MultiSelectContacts.open(getContext(), new GroupSelectCallback(this));
		} else if (btn.matches("选择")) {
			this.setSelectMode(true);
		} else
			super.onTitleAction(bar, btn);
	}

	/**
	 * A long press opens the full contact menu for that member; returning true consumes the press.
	 */
	@Override
	public boolean onItemLongClick(ListView listview, View view, int index) {
		Contact contact = getItemAt(index);
		ContactActions.showContactMenuFor(getContext(), contact);
		return true;
	}

}
