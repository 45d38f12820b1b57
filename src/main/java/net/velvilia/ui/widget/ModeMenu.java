/*
 * Keeps several named sets of items, each with its own label and default action, and swaps between
 * them. setMode saves the current set under the current mode name, then either restores the
 * target's saved set or starts an empty one, and refreshes. Only the current set's items have this
 * menu as listener; stored sets are detached, so their changes trigger no layout. The starting
 * mode is "mode.default", which resetMode returns to.
 */
package net.velvilia.ui.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.velvilia.util.StringUtils;

public abstract class ModeMenu extends BaseMenu {
	private final HashMap<String, ArrayList<MenuItem>> modeItems = new HashMap<String, ArrayList<MenuItem>>();
	private final HashMap<String, MenuItem> modeDefaultActions = new HashMap<String, MenuItem>();
	private final HashMap<String, String> modeLabels = new HashMap<String, String>();
	private String mode;
	private static String DEFAULT_MODE = "mode.default";
	private String label = null;
	private MenuItem defaultAction = null;

	public final void setMode(String mode, boolean toggle) {
		// Switching to the current mode does nothing: no save and no refresh.
		if (StringUtils.isEqual(this.mode, mode)) {
			return;
		}

		for (MenuItem item : this.items) {
			item.setItemListener((ItemListener) null);
		}
		// 保存之前的状态
		this.saveMode();
		// toggle forces a fresh empty set even when the target was saved before; that old entry is
		// overwritten the next time this mode is left.
		if (toggle || !this.modeItems.containsKey(mode)) {
			// 不切换模式或没找到目标模式，新建模式
			this.enterMode(mode);
		} else {
			this.restoreMode(mode);
			for (MenuItem item : this.items) {
				item.setItemListener(this);
			}
		}

		this.refresh();
	}

	/**
	 * Puts back the same list object saved by saveMode, so later adds or clears also change that
	 * saved entry.
	 */
	protected void restoreMode(String mode) {
		this.mode = mode;
		this.items = this.modeItems.get(mode);
		this.defaultAction = this.modeDefaultActions.get(mode);
		this.label = this.modeLabels.get(mode);
	}

	protected void enterMode(String mode) {
		this.mode = mode;
		this.items = new ArrayList<MenuItem>();// clear all items
		this.label = null;
		this.defaultAction = null;
	}

	public ModeMenu(Context context) {
		super(context);
		// Set after the BaseMenu constructor returns, so mode is still null while createView runs.
		this.mode = DEFAULT_MODE;
	}

	/**
	 * Empties the list in place; onClear runs before the refresh, so subclasses can reset their
	 * own state first.
	 */
	public void clear() {
		// 清除listener关联
		for (MenuItem item : this.items) {
			item.setItemListener((ItemListener) null);
		}
		this.items.clear();
		this.label = null;
		if (this.defaultAction != null) {
			this.defaultAction.setItemListener((ItemListener) null);
		}
		this.defaultAction = null;
		this.onClear();
		this.refresh();
	}

	protected void onClear() {
	}

	public ModeMenu setDefaultAction(MenuItem action) {
		this.defaultAction = action;
		return this;
	}

	public boolean isMode(String mode) {
		return StringUtils.isEqual(this.mode, mode);
	}

	public ModeMenu setLabel(String label) {
		this.label = label;
		return this;
	}

	public final void setMode(String mode) {
		this.setMode(mode, false);
	}

	/**
	 * Replaces this mode's items with new ones of these names.
	 */
	public ModeMenu setItems(String... names) {
		// addItemNames does not lay out, so the new items appear on the next refresh, such as
		// update().
		this.clear();
		this.addItemNames(names);
		return this;
	}

	public final void switchMode(String mode) {
		this.setMode(mode, false);
	}

	public MenuItem getDefaultAction() {
		return this.defaultAction;
	}

	public String getLabel() {
		return this.label;
	}

	public final void resetMode() {
		this.switchMode(DEFAULT_MODE);
	}

	protected void saveMode() {
		this.modeItems.put(this.mode, this.items);
		this.modeLabels.put(this.mode, this.label);
		this.modeDefaultActions.put(this.mode, this.defaultAction);
	}
}
