/*
 * List that stays in select mode over a fixed item set. fetchItems is called once in setupLayout,
 * and every reload returns that same list. Cancel finishes without a callback. Done, title back
 * and device back pass the checked items to onSelectionDone.
 */
package net.velvilia.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;

/**
 * 始终处于多选模式的列表
 */
@SuppressLint("UseSparseArrays")
public abstract class SimpleListFragment<T> extends CheckableListFragment<T> {
	private List<T> items;

	@Override
	protected void setupLayout(Context context, LinearLayout layout) {
		super.setupLayout(context, layout);
		setLongPressSelect(false);
		// Must come before reloadAdapter, since loadItems only returns this field.
		items = fetchItems();
		reloadAdapter();
		// 始终为多选模式
		setSelectMode(true);
		// 配置顶部栏
		topBar.addItemNames(new String[]{"取消", "完成"});
		topBar.update();
	}

	@Override
	protected List<T> loadItems() {
		// Reloads never call fetchItems again, so new data needs a new fragment or a subclass
		// change.
		return items;
	}

	/**
	 * 获取全部项
	 */
	protected abstract List<T> fetchItems();

	/**
	 * 选择处理
	 * 
	 * @param items
	 */
	protected abstract void onSelectionDone(List<T> items);

	@Override
	public void onTitleAction(TitleBar actionBar, MenuItem item) {
		// Cancel finishes without a callback. Done and back hand the checked items to
		// onSelectionDone.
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

	private void finishWithSelection() {
		// Captured before finishActivity, and handed over afterwards.
		List<T> checkedItems = getCheckedItems();
		finishActivity();
		onSelectionDone(checkedItems);
	}
}
