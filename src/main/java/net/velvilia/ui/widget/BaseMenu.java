/*
 * Holds the item list and root view shared by the menu widgets and drives their re-layout.
 * Subclasses build their root view in createView and redraw it in layoutItems. refresh, update,
 * build and commit all lead to layoutItems, and so does onItemChanged from items that have this
 * menu as listener. show and hide only toggle the container's visibility.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.ui.builder.Layouts;
import net.velvilia.util.StringUtils;

/**
 * <p>
 * ，菜单数据项目集合。 范围和条目数控制，不包括样式。
 */
public abstract class BaseMenu implements ItemListener {
	private ViewGroup container;
	protected ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	protected Context context;


	public BaseMenu(Context context) {
		this.context = context;
		// Runs before any subclass constructor body or field initializer, so createView may rely
		// only on its argument, static fields and fields it assigns itself.
		this.container = this.createView(context);
	}

	protected abstract ViewGroup createView(Context context);

	protected ArrayList<MenuItem> getItems() {
		return items;
	}

	/**
	 * Makes this menu the item's listener so later changes re-run layout; adding does not lay out
	 * by itself, so call update to show new items.
	 */
	public MenuItem addItem(String name) {
		MenuItem item = new MenuItem(name);
		this.items.add(item);
		item.setItemListener(this);
		return item;
	}

	public MenuItem add(String name) {
		return this.addItem(name);
	}

	/**
	 * The caller's MenuItem objects are stored as given and rewired to this menu as listener.
	 */
	public BaseMenu addItems(final List<MenuItem> items) {
		for (MenuItem item : items) {
			this.items.add(item);
			item.setItemListener(this);
		}
		return this;
	}

	public BaseMenu addItems(String... names) {
		return this.addItemNames(names);
	}

	public BaseMenu addItems(MenuItem... items) {
		return this.addItemArray(items);
	}

	public BaseMenu addItemNames(String... names) {
		for (String item : names) {
			this.addItem(item);
		}
		return this;
	}

	public BaseMenu addItemArray(MenuItem... items) {
		this.addItems(StringUtils.asList(items));
		return this;
	}

	@Override
	public void onItemChanged(MenuItem item) {
		this.refresh();
	}

	public int getItemCount() {
		return this.items.size();
	}

	protected void refresh() {
		// Skipped while createView has returned null.
		if (this.getContainer() != null) {
			this.layoutItems();
		}
	}

	/**
	 * <p>
	 * 获得菜单的宿主容器
	 */
	public final ViewGroup getContainer() {
		return this.container;
	}

	protected abstract void layoutItems();

	/**
	 * Adds an item labeled "菜单" with key "menu" and returns it so the caller can fill it in, e.g.
	 * with children.
	 */
	public MenuItem createMenuItem() {
		MenuItem item = new MenuItem("菜单").setKey("menu");
		this.addItemArray(item);
		return item;
	}
	
	
	public BaseMenu show() {
		ViewGroup container = this.getContainer();
		if (container != null) {
			Layouts.forView(container).visible();
		}
		return this;
	}

	public BaseMenu update() {
		this.refresh();
		return this;
	}

	public BaseMenu build() {
		return this.update();
	}

	public BaseMenu commit() {
		return this.update();
	}

	public BaseMenu hide() {
		ViewGroup container = this.getContainer();
		if (container != null) {
			Layouts.forView(container).gone();
		}
		return this;
	}
}
