/*
 * Base for list screens. setupLayout adds a weighted container that holds a ListView and an
 * empty-hint TextView, and it binds ListAdapter, which calls back into loadItems, newItemView,
 * bindItemView and the decorate hooks. AdapterObserver routes adapter changes to onDataChanged.
 * The click listeners turn ListView positions into adapter indices for the *Handled hooks and hand
 * anything left over to ListItemDispatcher, which calls back into the ListItemClickListener
 * methods here. Adapter indices passed to hooks exclude header views, while ListView positions
 * include them.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.list.ItemAdapter;
import net.velvilia.ui.widget.list.ListItemClickListener;
import net.velvilia.ui.widget.list.ListItemLongClickListener;
import net.velvilia.util.app.AppContext;

/**
 * 显示列表的fragment, 作为列表的基类
 */
public abstract class BaseListFragment<T> extends BaseContentFragment implements ListItemClickListener,
        ListItemLongClickListener {
	// 列表容器
	protected RelativeLayout container;
	// 列表
	protected ListView listView;
	// 适配器
	protected final ItemAdapter<T> adapter = new ListAdapter(this);
	// 列表为空时显示
	private TextView emptyView;

	/**
	 * 创建列表视图时创建一个空view显示数据为空时提示
	 */
	private void setupEmptyView(Context context) {
		// Must run after addListView, because the hint is added to listView's parent (the
		// container with the default addListView). ListView.setEmptyView then swaps visibility
		// between the list and the hint depending on whether the adapter is empty.
		emptyView = new TextView(context);
		// 填充父对象
		Layouts.defaultParams().fill().apply(emptyView);
		// 配置文本样式
		Layouts.forView(emptyView).padded().setTextSize(16).centered();
		// 当数据为空时显示emptyView
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void setupLayout(Context context, LinearLayout layout) {
		super.setupLayout(context, layout);
		// 列表容器
		container = Layouts.createRelativeLayout(context);
		// Height 0 with weight 1 makes the container take whatever height the layout's other
		// children leave.
		layout.addView(container, Layouts.layoutParams().fillWidth().setHeight(0).setWeight(1.0F).getParams());
		// 创建列表
		listView = Layouts.createListView(context);
		// Subclasses may override addListView to place the list elsewhere. setupEmptyView and the
		// margin setters depend on where it ends up.
		addListView(context, container, listView);
		// 创建空view显示为空时显示状态
		setupEmptyView(context);
		// 准备列表设置
		onListReady(context, listView);
		// 列表设置适配器
		listView.setAdapter(adapter);
		// After setAdapter, so each change to the adapter's data reaches onDataChanged through
		// AdapterObserver.
		listView.getAdapter().registerDataSetObserver(new AdapterObserver(this));
		
		// These listeners subtract the header count before calling onItemClickHandled or
		// onItemLongClickHandled.
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		// 样式
		Layouts.forView(layout).styleAsRoot();
		Layouts.forView(container).styleAsList();
	}

	/**
	 * 列表视图创建完成时调用（调用顺序在createListView和setAdapter之间）
	 */
	protected void onListReady(Context context, ListView listView) {
	}

	/**
	 * The default puts the list in a RelativeLayout filling the container, which the casts in
	 * setTopMargin and setRightMargin rely on.
	 */
	protected void addListView(Context context, RelativeLayout container, ListView listView) {
		container.addView(listView, Layouts.relativeParams().fill().getParams());
	}

	/**
	 * 加载列表数据
	 */
	protected abstract List<T> loadItems();

	/**
	 * 创建列表项视图
	 */
	public abstract View newItemView(Context context, int position, final ViewGroup parent, T itemData);

	/**
	 * 绑定列表项数据，View为newItemView创建或已回收的View对象
	 * 
	 * @param position
	 * @param itemView
	 * @param item
	 */
	public abstract void bindItemView(final int position, final View itemView, final ViewGroup parent, T item);

	/**
	 * 获得指定位置的item对象
	 */
	public T getItemAt(int position) {
		// position is an adapter index, so header views are not counted.
		return adapter.getItem(position);
	}

	/**
	 * Called when the adapter creates a view. The returned view, possibly wrapping itemView, is
	 * what the list shows and later recycles.
	 */
	protected View decorateItemView(Context context, View itemView, int itemPosition, ViewGroup parent) {
		return itemView;
	}

	/**
	 * Called on each bind. The returned view is what bindItemView receives.
	 */
	protected View decorateItemViewWithCheck(int position, View itemView, ViewGroup parent, T itemData) {
		return itemView;
	}

	/**
	 * Returning true consumes the click, so ListItemDispatcher is not called. position is an
	 * adapter index.
	 */
	protected boolean onItemClickHandled(AdapterView<?> parent, View itemView, int position, long id) {
		return false;
	}

	protected boolean onItemLongClickHandled(AdapterView<?> parent, View itemView, int position, long id) {
		return false;
	}

	/**
	 * Adds to an adapter index to get a ListView position. With one header, index 2 is position 3.
	 */
	protected int getHeaderCount() {
		return listView.getHeaderViewsCount();
	}

	/**
	 * 获取Item的ViewType
	 */
	public int getItemViewTypeAt(int index) {
		// Must stay within 0 to getViewTypeCount() - 1, as Android adapters require, so override
		// both methods together.
		return 0;
	}

	/**
	 * 获取ViewType总数量
	 */
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * 获取适配器
	 */
	public ItemAdapter<T> getAdapter() {
		return adapter;
	}

	/**
	 * 通知列表数据已改变
	 */
	public void notifyDataChanged() {
		// Registered observers fire on this, so onDataChanged follows through AdapterObserver.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取容器
	 */
	public RelativeLayout getContainer() {
		return container;
	}

	/**
	 * 获取ListView.
	 */
	public ListView getListView() {
		return listView;
	}

	/**
	 * adapter数据改变时
	 */
	protected void onDataChanged() {
	}

	/**
	 * 重新加载adapter.
	 */
	public void reloadAdapter() {
		adapter.reload();
	}

	public void reload() {
		reloadAdapter();
	}

	/**
	 * Margins of the list inside its container, in dp.
	 */
	public void setTopMargin(int top) {
		// The cast holds only while listView's parent is a RelativeLayout, as the default
		// addListView makes it.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		params.topMargin = AppContext.dp(top);
		listView.setLayoutParams(params);
	}

	public void setRightMargin(int right) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		params.rightMargin = AppContext.dp(right);
		listView.setLayoutParams(params);
	}

	/**
	 * Shows or hides the empty hint until the list's data next changes; from then on the list
	 * shows it whenever it is empty.
	 */
	public void setEmptyView(boolean show) {
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The list has no pull-to-refresh, so there is nothing to turn on or off.
	 */
	public void setPullRefresh(boolean enabled) {
	}

	/**
	 * 重设列表时
	 */
	protected void onAdapterReset() {
	}

	/**
	 * 设置空提示文本
	 */
	public void setEmptyText(String text) {
		emptyView.setText(text);
	}

	@Override
	public void onItemClick(ListView l, View v, int position) {
		// ListItemDispatcher calls this for item rows, and it forwards to onListItemClick. Header
		// clicks go to onHeaderClick, which does nothing.
		onListItemClick(l, v, position);
	}

	@Override
	public void onHeaderClick(ListView l, View v, int position) {
	}

	@Override
	public boolean onItemLongClick(ListView l, View v, int position) {
		// Forwards to onListItemLongClick, whose result tells the list whether the long click was
		// consumed.
		return onListItemLongClick(l, v, position);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position) {
	}

	@Override
	public void onListItemUp(ListView l, View v, int position) {
	}

	@Override
	public void onListItemDown(ListView l, View v, int position) {
	}

	@Override
	public boolean onListItemLongPress(ListView l, View v, int position) {
		return false;
	}

	@Override
	public boolean onListItemLongClick(ListView l, View v, int position) {
		return false;
	}

	@Override
	public void onListItemMove(ListView l, View v, int position) {
	}

	@Override
	public boolean onListItemFling(ListView l, View v, int position) {
		return false;
	}

	@Override
	public boolean onListItemHover(ListView l, View v, int position) {
		return false;
	}

}
