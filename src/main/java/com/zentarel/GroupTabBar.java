/*
 * Builds a horizontal row of equal-width group tabs: three fixed entries first, then the stored
 * groups, capped at eight tabs with an overflow tab in the last slot. reload posts a GroupLoader,
 * whose stop() fetches the groups and whose start() hands them to populateTabs; the constructor
 * calls reload so the tabs appear without an outside call. All clicks go to one shared
 * GroupTabClickListener, which reports choices through onGroupSelected.
 */
package com.zentarel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.ColorStateFactory;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;

import java.util.List;

public abstract class GroupTabBar extends LinearLayout {
	private final int maxTabCount = 8;
	View selectedTab;

	/**
	 * Ids 0, -2 and -3 match the values ContactListPage.loadItems treats as all, starred and most
	 * contacted; -1 marks the overflow tab.
	 */
	private ContactGroup defaultGroup = new ContactGroup(0, "默认");
	private ContactGroup favoriteGroup = new ContactGroup(-2, "收藏");
	private ContactGroup mostUsedGroup = new ContactGroup(-3, "最多");

	private ContactGroup moreGroup = new ContactGroup(-1, "更多组");

	private OnClickListener tabClickListener = new GroupTabClickListener(this);

	public GroupTabBar(Context context) {
		super(context);

		Layouts.style(this).fillWidth().horizontal();

		reload();
	}

	final void populateTabs(List<ContactGroup> groups) {
		removeAllViews();

		groups.add(0, defaultGroup);
		groups.add(1, favoriteGroup);
		groups.add(2, mostUsedGroup);

		if (groups.size() > maxTabCount) {
			// For example, 10 stored groups give 13 entries, so the overflow goes to index 7 and
			// the loop stops there: 3 fixed tabs, 4 groups, then the overflow. With 5 groups, all
			// 8 entries fit.
			groups.add(maxTabCount - 1, moreGroup);
		}

		for (int ix = 0, len = groups.size(); ix < len; ix++) {
		ContactGroup group = groups.get(ix);

			TextView tab = Layouts.textView(getContext());

			String title = group.title;
			if (StringUtils.length(title) > 6) {
				title = title.substring(0, 6);
			}

			Layouts.style(tab).text(title).singleLine().center().apply();

			this.addView(tab, Layouts.weight()
											 .width(0)
											 .weight(1.0F)
											 .height(40)
											 .center()
											 .build());

			tab.setTextColor(ColorStateFactory.forColor(StringUtils.toColor("#333"))
											  .pressed(ThemeColors.colorAmber)
											  .build());

			tab.setTag(group);

			tab.setOnClickListener(tabClickListener);

			if (group.groupId == -1) {
				break;
			}
		}
	}

	public void reload() {
		MainHandler.post(new GroupLoader(this));
	}

	protected abstract void onGroupSelected(long groupId, String title);
}
