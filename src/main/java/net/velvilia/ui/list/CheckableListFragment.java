/*
 * Adds multi-selection to the base list. Select mode is the ListView's choice mode: anything other
 * than CHOICE_MODE_NONE counts as selecting. The selection is kept in two places that
 * updateChecked keeps in step: ListView checked positions (offset by the header count) and the
 * checkedItems set of item objects. Entering select mode rebuilds the bottom and title bars. A
 * bottom-bar action hands the checked items to onSelectedItems and leaves select mode. After an
 * adapter reset, onAdapterReset re-marks rows from checkedItems, so a selection survives reloads
 * that move items.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashSet;
import java.util.List;

import net.velvilia.theme.ThemeStrings;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.SelectList;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.list.item.CheckableItemView;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;

/**
 * ListFragment的多选功能
 */
public abstract class CheckableListFragment<T> extends BaseListFragment<T> {
	/**
	 * Applied to each CheckableItemView's checkbox on every bind.
	 */
	private int checkMarginRight = 0;
	// 列表允许长按选择
	private boolean longPressSelect = false;
	/**
	 * Matched by the items' equals and hashCode, so equal items count once and stay selected
	 * across reloads.
	 */
	protected final HashSet<T> checkedItems = new HashSet<T>(64);

	/**
	 * 设置指定项的选择状态
	 */
	public void setItemChecked(int itemIndex, boolean isItemChecked, boolean updateTitle) {
		// 检查是否允许选择指定项
		if (isSelectable(itemIndex)) {
			// The ListView position includes headers, for example itemIndex 2 with one header is
			// position 3. Rows that are not selectable are left untouched.
			listView.setItemChecked(getHeaderCount() + itemIndex, isItemChecked);
			updateChecked(itemIndex, isItemChecked, updateTitle);
		}
	}

	/**
	 * 检查指定项是否选中
	 */
	public boolean isItemChecked(int itemIndex) {
		return listView.isItemChecked(getHeaderCount() + itemIndex);
	}

	public void setCheckMarginRight(int marginRight) {
		this.checkMarginRight = marginRight;
		if (listView != null) {
			// Redraws visible rows so they rebind with the new margin. The null check allows
			// calling this before setupLayout.
			listView.invalidateViews();
		}
	}

	@Override
	protected void setupLayout(Context context, LinearLayout layout) {
		super.setupLayout(context, layout);
	}

	@Override
	protected View decorateItemView(Context context, View itemView, int itemPosition, ViewGroup parent) {
		// 可勾选的项包装为CheckableItemView
		if (isSelectable(itemPosition)) {
			// Only selectable rows are wrapped when they are created. The wrapper's check mode
			// follows the current select mode.
			CheckableItemView checkableView = new CheckableItemView(context, itemView);
			checkableView.setCheckMode(isSelectMode());
			itemView = checkableView;
		}
		return itemView;
	}

	@Override
	protected View decorateItemViewWithCheck(int position, View convertView, ViewGroup parent, T entity) {
		// 已包装为CheckableItemView时取出原视图
		if (convertView instanceof CheckableItemView) {
			CheckableItemView checkableView = (CheckableItemView) convertView;
			checkableView.setCheckMode(isSelectMode());
			checkableView.setCheckboxMarginRight(checkMarginRight);
			convertView = super.decorateItemViewWithCheck(position, checkableView.getItemView(), parent, entity);
		} else {
			convertView = super.decorateItemViewWithCheck(position, convertView, parent, entity);
		}
		return convertView;
	}

	/**
	 * 进入或退出列表选择模式
	 */
	public void setSelectMode(boolean selectMode) {
		// Calling this with the current mode does nothing.
		if (selectMode != this.isSelectMode()) {
			if (selectMode) {
				checkedItems.clear();
				// 进入选择模式
				listView.clearChoices();
				// invalidate检查按钮状态
				listView.invalidateViews();
				// 准备底部操作栏
				bottomBar.setMode("select", true);
				onPrepareSelect(getBottomBar());
				// The bottom bar is shown, and the tab hidden, only if onPrepareSelect added at
				// least one item.
				if (bottomBar.getItemCount() > 0) {
					bottomBar.update();
					SelectList tabView = getTabItem();
					// 隐藏标签(如果有), 底部栏代替它
					if (tabView != null) {
						tabView.hide();
					}
					bottomBar.show();
				}
				// 顶部栏
				final TitleBar titleBar = getTopBar();
				// 设置顶部栏为选择模式, 即全选及完成
				titleBar.setMode("select");
				titleBar.clearActions();
				titleBar.addBack();
				titleBar.setTitle("选择");
				titleBar.setActionLabel(ThemeStrings.labelSelectAll);
				// 更新显示内容
				titleBar.update();
				// 进入列表选择模式
				onSelectModeEntered();
			} else {
				// 退出选择模式
				onSelectModeExited();
				// 底部栏
				getBottomBar().resetMode();
				SelectList tabView = getTabItem();
				// 恢复标签(如果有)
				if (tabView != null) {
					tabView.show();
				}
				// 恢复顶部栏
				topBar.resetTitle();
				// 隐藏底部栏
				getBottomBar().hide();
			}
			
			// 保存选择列表
			final List<T> checkedList = selectMode ? null : getCheckedItems();
			// 启用/关闭列表选择模式
			listView.setChoiceMode(selectMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
			if (selectMode) {
				onSelectModeChanged();
			} else {
				// 重置选择列表
				checkedItems.clear();
				// 恢复校验项
				onRestoreItems(checkedList);
			}
			// Rows rebind so each CheckableItemView picks up the new check mode.
			listView.invalidateViews();
		}
	}

	/**
	 * 底部操作栏准备, 由子类实现
	 */
	protected void onPrepareSelect(ActionGrid actionBar) {
	}

	/**
	 * 列表选择结果, 由子类实现
	 * 
	 * @param checkedItems
	 *            选择结果
	 */
	protected void onSelectedItems(ActionGrid bottomBar, MenuItem item, List<T> checkedItems) {
	}

	/**
	 * 选择操作项
	 * 
	 * @param actionBar
	 *            底部工具条
	 * @param item
	 *            选择项
	 */
	@Override
	public void onActionClick(ActionGrid actionBar, MenuItem item) {
		// Ignored outside select mode. An empty selection goes to onNoSelection and stays in
		// select mode.
		if (isSelectMode()) {
			final List<T> checkedItems = getCheckedItems();
			if (checkedItems.size() > 0) {
				// 调用选择结果处理
				onSelectedItems(actionBar, item, checkedItems);
				// 退出多选模式
				setSelectMode(false);
			} else {
				// 无选择项处理
				onNoSelection(actionBar, item);
			}
		}
	}

	/**
	 * 清空选择列表
	 */
	protected void clearAllItems() {
		// Only items now in the adapter are removed from checkedItems. Items checked earlier but
		// no longer listed stay in the set.
		listView.clearChoices();
		listView.invalidateViews();
		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			updateChecked(i, false, false);
		}
		updateSelectTitle();
	}

	/**
	 * 选择全部项
	 */
	protected void selectAllItems() {
		// setItemChecked skips rows that are not selectable. The title is updated once, after the
		// loop, not for each item.
		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			setItemChecked(i, true, false);
		}
		updateSelectTitle();
	}

	/**
	 * 在顶部栏显示已选择的数量
	 */
	protected void updateSelectTitle() {
		// Changes the title only while the title bar is still in its "select" mode. With 3 items
		// checked, the title becomes "选择了(3)个".
		if (isSelectMode()) {
			final TitleBar titleBar = getTopBar();
			if (titleBar.hasMode("select")) {
				int checkedCount = checkedItems.size();
				if (checkedCount > 0) {
					titleBar.setTitle("选择了(" + checkedCount + ')' + '个');
				} else {
					titleBar.setTitle("选择");
				}
				titleBar.update();
			}
		}
	}

	/**
	 * 未选择任何项处理, 由子类实现
	 */
	protected void onNoSelection(ActionGrid aciton, MenuItem item) {
	}

	/**
	 * 进入选择模式, 由子类实现
	 */
	protected void onSelectModeEntered() {
	}

	/**
	 * 退出选择模式, 由子类实现
	 */
	protected void onSelectModeExited() {
	}

	/**
	 * 启用列表选择模式后通知, 由子类实现
	 */
	protected void onSelectModeChanged() {
	}

	/**
	 * 退出选择模式后处理之前的选择项, 由子类实现
	 */
	protected void onRestoreItems(List<T> items) {
	}

	/**
	 * 判断指定项是否可勾选, 由子类实现
	 */
	protected boolean isSelectable(int position) {
		// position is an adapter index.
		return true;
	}
	
	@Override
	public void onTitleAction(TitleBar aciton, MenuItem item) {
		if (isSelectMode()) {
			// One title item toggles between select-all and deselect-all by swapping its label
			// after each use.
			if (item.hasLabel(ThemeStrings.labelSelectAll)) {
				// 选择全部
				selectAllItems();
				item.setLabel(ThemeStrings.labelDeselectAll);
			} else if (item.hasLabel(ThemeStrings.labelDeselectAll)) {
				// 清空全部
				clearAllItems();
				item.setLabel(ThemeStrings.labelSelectAll);
			}
			aciton.update();
		} else {
			super.onTitleAction(aciton, item);
		}
	}

	@Override
	public void onTitleBack(TitleBar action, MenuItem item) {
		if (isSelectMode()) {
			// 退出选择模式
			setSelectMode(false);
		} else {
			super.onTitleBack(action, item);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back first leaves select mode and consumes the press. Only otherwise does it fall
		// through to the superclass.
		if (isSelectMode()) {
			// 退出选择模式
			setSelectMode(false);
			return true;
		} else {
			return super.onBackPressed();
		}
	}

	public void setLongPressSelect(boolean longPressSelect) {
		this.longPressSelect = longPressSelect;
	}

	@Override
	protected boolean onItemClickHandled(AdapterView<?> parent, View itemView, int position, long id) {
		// In multiple-choice mode the ListView has already toggled the tapped row before this
		// listener runs, so the new state is read back into checkedItems. Rows that are not
		// selectable are forced back to unchecked. Returning true keeps the click from
		// ListItemDispatcher.
		if (isSelectMode()) {
			if (!this.isSelectable(position)) {
				// 强制不点选
				listView.setItemChecked(getHeaderCount() + position, false);
			}
			updateChecked(position, this.isItemChecked(position), true);
			return true;
		} else {
			return super.onItemClickHandled(parent, itemView, position, id);
		}
	}

	@Override
	protected boolean onItemLongClickHandled(AdapterView<?> parent, View itemView, final int position, long id) {
		// In select mode a long press only ever checks a row, never unchecks it.
		if (isSelectMode()) {
			if (isSelectable(position)) {
				this.setItemChecked(position, true, true);
			}
			return true;
		} else {
			if (this.longPressSelect) {
				// setSelectMode clears all choices, so checking the pressed row is posted to run
				// after the switch rather than inline.
				this.setSelectMode(true);
				MainHandler.post(new ItemSelectTask(this, position));
				return true;
			} else {
				return super.onItemLongClickHandled(parent, itemView, position, id);
			}
		}
	}

	@Override
	protected void onAdapterReset() {
		super.onAdapterReset();
		// Positions may shift after a reload, so checks are rebuilt from checkedItems by equality.
		// An item that moved from index 5 to 2 gets position 2 plus the header count checked.
		listView.clearChoices();
		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			T checkableItem = adapter.getItem(i);
			if (checkedItems.contains(checkableItem)) {
				listView.setItemChecked(getHeaderCount() + i, true);
			}
		}
		listView.invalidateViews();
	}

	public List<T> getCheckedItems() {
		return StringUtils.toList(checkedItems);
	}

	/**
	 * 是否处于列表选择模式
	 */
	public boolean isSelectMode() {
		// There is no separate flag, so choice mode is the only source of truth.
		return listView.getChoiceMode() != ListView.CHOICE_MODE_NONE;
	}

	/**
	 * 选择项处理
	 */
	private void updateChecked(int itemIndex, boolean checkItem, boolean updateTitle) {
		// itemIndex must be a valid adapter index, because the item object is looked up through
		// the adapter.
		if (checkItem) {
			checkedItems.add(adapter.getItem(itemIndex));
		} else {
			checkedItems.remove(adapter.getItem(itemIndex));
		}
		if (updateTitle) {
			updateSelectTitle();
		}
	}

}
