/*
 * List that stays in select mode, with a search input on top and a letter index on the right. Each
 * text change is queued and triggers a reload. loadItems takes only the newest query, filters the
 * full item set (or keeps all of it if the query is empty), then passes the result through
 * sortItems and applySort. allItems is loaded once, in setupLayout. Cancel finishes without a
 * callback. Done, title back and device back pass the checked items to onSelectionDone after
 * finishing.
 */
package net.velvilia.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.AlphaIndexView;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.Searchable;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.util.StringUtils;

/**
 * 带搜索框和字母索引的多选列表
 * 
 * @see CheckableListFragment
 */
@SuppressLint("UseSparseArrays")
public abstract class SearchableListFragment<T extends Searchable> extends CheckableListFragment<T> {
	protected AlphaIndexView<T> searchBar;
	/**
	 * Both enqueueQuery and loadItems touch this queue only while holding its lock.
	 */
	private final LinkedList<String> searchQueue = new LinkedList<String>();
	private List<T> allItems;

	@Override
	protected void setupLayout(Context context, LinearLayout layout) {
		super.setupLayout(context, layout);
		// 实现搜索框
		EditText searchInput = Layouts.createSearchInput(context);
		// Index 0 puts the search input above everything setupLayout has already added.
		layout.addView(searchInput, 0, Layouts.layoutParams().fillWidth().setHeight(40).setMargins(10, 2, 10, 2).getParams());
		searchInput.addTextChangedListener(new SearchTextListener(this));
		// 搜索栏
		searchBar = new SearchBarView(this, context, getContainer(), listView);
		// Aligned to the container's right edge. setCheckMarginRight(40) below leaves the same 40
		// so checkboxes are not covered.
		getContainer().addView(searchBar, Layouts.relativeParams().setWidth(40).fillHeight().alignParentRight().getParams());
		// 取消长按选择
		setLongPressSelect(false);
		// 为复选框留出边距
		setCheckMarginRight(40);
		// 加载全部项
		allItems = loadAllItems();
		reloadAdapter();
		// 始终为多选模式
		setSelectMode(true);
		// 配置顶部栏
		topBar.addItemNames(new String[]{"取消", "完成"});
		topBar.update();
	}

	@Override
	protected List<T> loadItems() {
		String queryText;
		synchronized (searchQueue) {
			// Only the newest query counts: with a queue of "a", "ab", "abc", the filter gets
			// "abc" and the rest are dropped. With an empty queue, pollLast gives null, which is
			// passed to StringUtils.isEmpty.
			queryText = searchQueue.pollLast();
			searchQueue.clear();
		}
		List<T> items = StringUtils.isEmpty(queryText) ? allItems : filterItems(allItems, queryText);
		return applySort(sortItems(items));
	}

	protected List<T> sortItems(List<T> items) {
		return items;
	}

	protected List<T> applySort(List<T> list) {
		// The searchBar sorts with the mode and comparator from the two overridable getters below.
		return searchBar.sort(list, getSortMode(), getComparator());
	}

	protected int getSortMode() {
		return 0;
	}

	protected Comparator<T> getComparator() {
		return null;
	}

	/**
	 * 加载完整数据集
	 */
	protected abstract List<T> loadAllItems();

	protected abstract List<T> filterItems(List<T> allItems, String queryText);

	protected abstract T findItemByChar(char ch);

	protected abstract void onSelectionDone(List<T> checkedItems);

	@Override
	public void onTitleAction(TitleBar actionBar, MenuItem item) {
		// Labels must match the names added in setupLayout.
		if (item.matches("取消")) {
			finishActivity();
		} else if (item.matches("完成")) {
			finishWithSelection();
		} else {
			super.onTitleAction(actionBar, item);
		}
	}

	@Override
	public void onTitleBack(TitleBar actionBar, MenuItem item) {
		finishWithSelection();
	}

	@Override
	public boolean onBackPressed() {
		finishWithSelection();
		return true;
	}

	void enqueueQuery(String queryText) {
		synchronized (searchQueue) {
			searchQueue.add(queryText);
		}
		reloadAdapter();
	}

	private void finishWithSelection() {
		// Taken before finishActivity, and the callback runs only after it.
		List<T> checkedItems = getCheckedItems();
		finishActivity();
		onSelectionDone(checkedItems);
	}

}
