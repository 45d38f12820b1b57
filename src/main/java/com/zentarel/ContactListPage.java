/*
 * Shows the device contacts as a swipeable, selectable list that can be narrowed by text search or
 * by a group chosen in the tab bar above it. Typing queues text through SearchTextWatcher, and a
 * group tab writes groupId through ContactGroupTabs; both call reloadAdapter, and loadItems then
 * reads the newest queued text or the current groupId to build the list. Rows are either contacts
 * (view type 0) or section labels (type 1). Only contact rows can be selected, swiped or
 * long-pressed into a menu. Repository events reload the list, and a watcher on the groups URI is
 * given ContactsRefresher to rebuild the tabs.
 */
package com.zentarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.PhoneArea;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.VisibleChangeListener;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.AlphaIndexView;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.ui.widget.list.item.DetailItemView;
import net.velvilia.util.ListUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.bus.Event;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@SuppressLint("UseSparseArrays") public class ContactListPage extends net.velvilia.ui.list.SwipeListFragment<net.velvilia.phonesdk.contacts.Contact> implements VisibleChangeListener{


	/**
	 * Written by queueSearch and drained by loadItems, with every access holding the list's own
	 * lock; loadItems only ever uses the newest entry.
	 */
	private final LinkedList<String> pendingSearches = new LinkedList<>();
	private AlphaIndexView<net.velvilia.phonesdk.contacts.Contact> sideIndex;

	/**
	 * Created in setupLayout; ContactsRefresher calls reload on it, so it stays null until
	 * setupLayout has run.
	 */
	GroupTabBar groupBar;



	/**
	 * 0 means no group filter. loadItems also checks -2 (starred), -3 (most contacted), -4 (last
	 * contacted) and positive ids (members of that group). ContactGroupTabs writes it while
	 * holding this page's lock.
	 */
	long groupId=0;

	/**
	 * Collects the non-empty keys of isContact() items only; other items are skipped. The set drops
	 * repeated numbers.
	 */
	private Set<String> collectPhones(List<net.velvilia.phonesdk.contacts.Contact> items) {
		Set<String> numbers = new HashSet<>(items.size() + 8);
		for (net.velvilia.phonesdk.contacts.Contact item : items) {
			if (item.isContact()) {
				String phoneNumber = item.key;
				if (StringUtils.isNotEmpty(phoneNumber)) {
					numbers.add(phoneNumber);
				}
			}
		}
		return numbers;
	}

	/**
	 * One shared watcher; the search title action installs it on the title bar, after which each
	 * text change goes to queueSearch.
	 */
	TextWatcher searchWatcher = new SearchTextWatcher(this);

	/**
	 * Adds the search text to a queue shared between the user's typing and the background
	 * loading; loadItems takes the latest queued text.
	 * <p>
	 * Calling reloadAdapter starts the actual search.
	 */
	void queueSearch(String key) {
		synchronized (pendingSearches) {
			pendingSearches.add(key);
		}

		reloadAdapter();
	}

	private void sendSmsTo(List<net.velvilia.phonesdk.contacts.Contact> items) {
		Set<String> numbers = collectPhones(items);
		// Nothing opens when no item yields a number, for example a selection of only section rows
		// or of contacts with an empty key.
		if (numbers.size() > 0) {
			UnReadManager.openSms(getContext(), numbers);
		}
	}

	private void confirmDelete(List<net.velvilia.phonesdk.contacts.Contact> items) {
		String title = "删除确认";
		// The count covers every passed item, while DeleteContactsCallback later reports the sum
		// of delete() results, so the two numbers can differ.
		String msg = "是否要删除" + items.size() + "个联系人?";

		Dialogs.showConfirm(getContext(), title, msg, new DeleteContactsCallback(this,items));
	}

	private void openNewContact() {
		ContactEditFragment.open(getContext(), null);
	}

	@Override
	public View newItemView(final Context context,final int position,final  ViewGroup parent,final  net.velvilia.phonesdk.contacts.Contact item) {
		// Type 0 (isContact items) gets a contact row. Every other item gets a 20-high section
		// label.
		if (getItemViewTypeAt(position) == 0) {
			return new DetailItemView(context);
		}
		TextView sectionView = Layouts.textView(context);
		Layouts.style(sectionView)
				   .wrapContent()
				   .gravityCenter()
				   .padding(20, 0, 20, 0)
				   .backgroundColor(ThemeColors.parseColor("#eee"));

		Layouts.lineParams()
				   .fillWidth()
				   .height(20)
				   .applyTo(sectionView);

		return sectionView;
	}

	@Override protected List<net.velvilia.phonesdk.contacts.Contact> loadItems() {
		String search;
		synchronized (pendingSearches) {
			// Typing "a", "ab", "abc" before a load runs leaves three entries; this load uses
			// "abc" and drops the rest. With nothing queued, as on a group change or repository
			// event, pollLast returns null.
			search = pendingSearches.pollLast();
			pendingSearches.clear();
		}

		List<net.velvilia.phonesdk.contacts.Contact> source = StringUtils.toList(net.velvilia.phonesdk.contacts.ContactsRepository.getContacts());

		List<net.velvilia.phonesdk.contacts.Contact> ret;

		// Search text takes precedence over groupId: while text is present, the group filters and
		// orderings are ignored.
		if (!StringUtils.isEmpty(search)) {
			Analytics.trackEvent(getContext(), "联系人页/文本搜索");
			// Only the name-sorted branch goes through sideIndex.sort; search results and the two
			// contact-count orders skip it and reset the index instead.
			sideIndex.reset();
			ret = net.velvilia.phonesdk.contacts.PhoneSearch.searchIn(source, search);
		}
		else {
			// read once, the group tabs may change it from another thread
			long selectedGroupId = groupId;
			if (selectedGroupId ==-4) {
				Analytics.trackEvent(getContext(), "联系人页/群组过滤/最近");
				// Sorts the fetched list in place; no filter applies in this mode.
				Collections.sort(source, net.velvilia.phonesdk.contacts.ContactsRepository.LAST_CONTACTED_COMPARATOR);
				sideIndex.reset();
				ret = source;
			}
			else if (selectedGroupId == -3) {
				Analytics.trackEvent(getContext(), "联系人页/群组过滤/最多");
				Collections.sort(source, net.velvilia.phonesdk.contacts.ContactsRepository.TIMES_CONTACTED_COMPARATOR);
				sideIndex.reset();
				ret = source;
			}
			else {
				if (selectedGroupId ==-2) {
					Analytics.trackEvent(getContext(), "联系人页/群组过滤/收藏");
					// The starred filter applies only for -2; groupId 0 skips both filters and
					// keeps every contact.
					source = ListUtil.filter(source, new StarredContactFilter(this));
				}
				if (selectedGroupId > 0) {
					Analytics.trackEvent(getContext(), "联系人页/群组过滤/一般群组");

					// GroupMemberFilter matches these member ids against each contact's
					// rawContactId.
					Set<Long> contactIds = net.velvilia.phonesdk.contacts.ContactGroup.getMemberIds(selectedGroupId);
					source = ListUtil.filter(source, new GroupMemberFilter(this,contactIds));
				}

				// Whatever survived the filters is ordered by display name through the side index.
				ret = sideIndex.sort(source, 6, net.velvilia.phonesdk.contacts.ContactsRepository.DISPLAY_NAME_COMPARATOR);

			}
		}

		return ret;
	}

	@Override public void bindItemView(int position, View view, ViewGroup parent, net.velvilia.phonesdk.contacts.Contact item) {
		// Section labels are plain TextViews and contact rows are DetailItemViews, matching the
		// two types newItemView builds, so the instanceof checks pick the binding.
		if (view instanceof TextView) {
			TextView sectionView = (TextView) view;
			sectionView.setText(String.valueOf(item.getSectionChar()));
		} else if (view instanceof DetailItemView) {
			DetailItemView itemView = (DetailItemView) view;
			// The detail is the key, two spaces, then PhoneArea's area for that key; a contact
			// without a key gets an empty detail line.
			String detail = StringUtils.isNotEmpty(item.key) ?
								item.key + "  " + PhoneArea.getArea(item.key) : "";

			itemView.setTexts(item.displayName,
			"",
					detail,	"");
		}
	}

	@Override protected void setupLayout(Context context, LinearLayout layout) {
		super.setupLayout(context, layout);


		// The tab bar starts loading its groups from its own constructor through reload.
		groupBar = new ContactGroupTabs(this,context);
		// Tabs are 40 high, which is why setTopMargin(40) is used here and in onVisibleChanged to
		// keep the list below them.
		container.addView(groupBar, Layouts.relativeParams()
											   .fillWidth()
											   .wrapHeight()
											   .gravityTop()
											   .build());

		sideIndex = new ContactSideIndex(this, context,
											  getContainer(), listView);

		// Visibility changes arrive in onVisibleChanged; the list stays below the group tabs.
		sideIndex.setVisibleChangeListener(this);
		getContainer().addView(sideIndex, Layouts.relativeParams()
														  .height(40)
														  .alignBottom()
														  .alignRight()
														  .margin(0, 0, 0, 40)
														  .build());

		setEmptyView(false);

		setTopMargin(40);

		topBar.setTitle("联系人");


		// These titles are the keys that onTitleAction matches with hasTitle; a title changed here
		// but not there falls through to the base class.
		topBar.addActions(new MenuItem("分组") .setIcon("group"));
		topBar.addActions(new MenuItem("搜索")  .setIcon("search"));
		topBar.addActions(new MenuItem("添加")  .setIcon("add_white"));
		topBar.addActions(new MenuItem("选择")  .setIcon("select"));

		topBar.enableInput();


		// Pairs with onEvent, which reloads the list on any ContactsRepository event.
		subscribe(net.velvilia.phonesdk.contacts.ContactsRepository.class);
		// The runnable given to the groups-URI watcher is ContactsRefresher, which rebuilds the
		// tab bar rather than the contact list.
		this.createDisposable(100).watchUris(new Uri[]{net.velvilia.phonesdk.contacts.ContactGroup.GROUPS_URI}).setOnExit(new ContactsRefresher(this));

	}


	@Override protected void addListView(Context context,RelativeLayout container,ListView listView) {
		container.addView(listView,
				Layouts.relativeParams()
									 .fill()
									 .margin(0, 0, 0, 30)
									 .build());
	}

	@Override public void onItemClick(ListView l, View v, int position) {
		net.velvilia.phonesdk.contacts.Contact item = getItemAt(position);

		ContactDetailPage.open(this.getContext(), item.rawContactId);
		Analytics.trackEvent(getContext(), "联系人页/查看联系人");
	}

	@Override protected void bindSwipeItem(SwipeItemLayout actions, int position, net.velvilia.phonesdk.contacts.Contact data) {
		// Titles here must match those tested in onItemSwiped; isSwipeable limits these actions to
		// contact rows.
		actions.addLeft(new MenuItem("短信"));
		actions.addLeft(new MenuItem("通话"));
		actions.addRight(new MenuItem("删除").setDanger(true));
	}

	@Override protected void onItemSwiped(SwipeItemLayout actions, View itemView, int position, MenuItem action, net.velvilia.phonesdk.contacts.Contact data) {
		if (action.hasTitle("删除")) {
			// A single swiped contact is wrapped in a list so that swipe and multi-select share
			// the same delete and SMS paths.
			confirmDelete(StringUtils.toList(data));
			Analytics.trackEvent(getContext(), "联系人页/侧滑/删除");

		} else if (action.hasTitle("短信")) {
			sendSmsTo(StringUtils.toList(data));
			Analytics.trackEvent(getContext(), "联系人页/侧滑/短信");
		}else if (action.hasTitle("通话")) {
			UnReadManager.dial(getContext(), data.key);
			Analytics.trackEvent(getContext(), "联系人页/侧滑/拨号");
		}
	}

	@Override protected void onPrepareSelect(ActionGrid actions) {
		// Only these two titles are handled in onSelectedItems; isSelectable returns false for
		// section rows.
		actions.addItem("删除").setDanger(true);
		actions.addItem("短信");
	}

	@Override protected void onSelectedItems(ActionGrid actions, MenuItem action, List<net.velvilia.phonesdk.contacts.Contact> items) {
		if (action.hasTitle("删除")) {
			confirmDelete(items);

			Analytics.trackEvent(getContext(), "联系人页/多选/删除");
		} else if (action.hasTitle("短信")) {
			sendSmsTo(items);

			Analytics.trackEvent(getContext(), "联系人页/多选/短信");
		}
	}

	@Override public void onTitleAction(TitleBar titleBar, MenuItem action) {
		if (action.hasTitle("分组")) {
			GroupManagePage.open(getContext());

			Analytics.trackEvent(getContext(), "联系人页/打开群组管理");
		} else if (action.hasTitle("搜索")) {
			// Switches the title bar into input mode: the title is cleared and the watcher feeds
			// typed text to queueSearch.
			topBar.setTextWatcher(searchWatcher);
			topBar.setTitle("");
			topBar.addBack();
			topBar.enableInput();

			Analytics.trackEvent(getContext(), "联系人页/文本搜索");
		}else if (action.hasTitle("选择")) {
			setSelectMode(true);

			Analytics.trackEvent(getContext(), "联系人页/多选");
		}else if (action.hasTitle("添加")) {
			openNewContact();

			Analytics.trackEvent(getContext(), "联系人页/新建联系人");
		} else {
			// Any other title is left to the base class.
			super.onTitleAction(titleBar, action);
		}

	}

	@Override public void onEvent(Event event) {
		// Any ContactsRepository event rebuilds the list from scratch; other events go to the base
		// class.
		if (event.matchesAny(net.velvilia.phonesdk.contacts.ContactsRepository.class)) {
			reloadAdapter();
		} else {
			super.onEvent(event);
		}
	}

	@Override protected boolean isSelectable(int position) {
		// Only contact rows (type 0) can be selected or swiped; section rows are skipped.
		return getItemViewTypeAt(position) == 0;
	}

	@Override protected boolean isSwipeable(int position) {
		return getItemViewTypeAt(position) == 0;
	}

	@Override public boolean onItemLongClick(ListView l, View v, int position) {
		net.velvilia.phonesdk.contacts.Contact item = getItemAt(position);
		// Section rows get no menu, yet the long press is still reported as handled by returning
		// true.
		if (getItemViewTypeAt(position) == 0) {
			ContactActions.showContactMenuFor(getContext(), item);
			Analytics.trackEvent(getContext(), "联系人页/弹出联系人菜单");
		}
		return true;
	}

	/**
	 * getViewTypeCount must stay 2 to match the two values returned here.
	 */
	@Override public int getItemViewTypeAt(int position) {
		net.velvilia.phonesdk.contacts.Contact item = getItemAt(position);
		if (item.isContact()) {
			return 0;
		}
		return 1;
	}

	@Override protected boolean isSwipeEnabled() {
		return true;
	}

	@Override public int getViewTypeCount() {
		return 2;
	}

	@Override public void onVisibleChanged(int visibility) {
		// The group tabs stay whether the side index shows or not.
		setTopMargin(40);
	}

	@Override protected void onAdapterReset() {
		super.onAdapterReset();
		// The group check comes first: with groupId -2 and text typed, the group message is shown.
		// With groupId 0 and the title bar in input mode, the search message is shown.
		if (groupId != 0) {
			setEmptyText("该组没有联系人");
		} else if (topBar.isInputMode()) {
			setEmptyText("没有符合条件的联系人");
		} else {
			setEmptyText("没有联系人");
		}

	}

	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Analytics.trackEvent(getContext(), hidden ? "联系人页隐藏" : "联系人页显示");
	}

	@Override public void onPause() {
		super.onPause();
		Analytics.trackPageName("联系人页隐藏");
	}

	@Override public void onResume() {
		super.onResume();
		Analytics.trackMessage("联系人页显示");
	}

	@Override public void onStart() {
		super.onStart();
		// Reloads only when nothing is loaded yet; later refreshes come from search, group changes
		// and repository events.
		if (getAdapter().getCount() == 0) {
			reloadAdapter();
		}
	}
}
