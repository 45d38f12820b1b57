/*
 * Holds the data of one menu entry, set through chainable setters that mostly return the item
 * itself, with several alias methods forwarding to one setter or to matches. The icon comes from
 * one of three exclusive sources: a resource id, an asset name or a drawable. getIcon resolves
 * that source and keeps the result on first use. Children added with addSubItem form a nested
 * menu, and apply() posts an ItemAction carrying this item.
 */
package net.velvilia.ui.widget;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.ShapeDrawables;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.MainHandler;

/**
 * 菜单项：TitleBar、ActionGrid、SelectList、ListMenu、PopupMenu 和滑动按钮共用的数据项。
 * The name identifies the item; the label (shown text) starts as the name. matches and its other
 * forms accept the name or the key. Changes are shown after apply(), which tells the menu that owns
 * the item to lay out again.
 */
public class MenuItem {
	private final String name;
	/**
	 * Second identifier that matches accepts besides the name; while null, only the name matches.
	 */
	private String key;
	private String label;
	private String comment;
	private Object tag;
	/**
	 * Each icon setter clears the other two icon sources, so only the last one set is used.
	 */
	private String iconName;
	private boolean iconClickable = true;
	private int iconRes;
	private Drawable icon;
	private Drawable trailingIcon;
	private int iconColor;
	private int badgeCount;
	private int spacing;
	private boolean danger;
	private boolean enabled = true;
	private boolean swipeable;
	private boolean hidden;
	private boolean selected;
	/**
	 * Sub-items made by addSubItem, in order of addition; package-visible so menus in this package
	 * read it directly.
	 */
	final List<MenuItem> children = new ArrayList<MenuItem>();
	ItemListener listener;

	public MenuItem(String name) {
		this.name = name;
		this.label = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * True when the text is the item's name or its key.
	 */
	public boolean matches(String text) {
		// A null text never matches, even while key is null, because text is checked before any
		// equals call.
		return text != null && (text.equals(name) || text.equals(key));
	}

	public boolean is(String text) {
		return matches(text);
	}

	public boolean isNamed(String text) {
		return matches(text);
	}

	public boolean isTitle(String text) {
		return matches(text);
	}

	public boolean hasTitle(String text) {
		return matches(text);
	}

	public boolean matchesName(String text) {
		return matches(text);
	}

	/**
	 * Compares the shown label, which setLabel may have changed.
	 */
	public boolean hasLabel(String text) {
		// Unlike matches, the key is not consulted: after setLabel("Open") on an item named
		// "open", hasLabel("open") is false while matches("open") stays true.
		return text != null && text.equals(label);
	}

	public MenuItem setKey(String key) {
		this.key = key;
		return this;
	}

	public MenuItem key(String key) {
		return setKey(key);
	}

	public MenuItem setLabel(String label) {
		this.label = label;
		return this;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return label;
	}

	public MenuItem setSubtitle(String comment) {
		this.comment = comment;
		return this;
	}

	public MenuItem comment(String comment) {
		return setSubtitle(comment);
	}

	public String getSubtitle() {
		return comment;
	}

	public String getComment() {
		return comment;
	}

	public MenuItem setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public MenuItem tag(Object tag) {
		return setTag(tag);
	}

	/**
	 * Icon by asset name (images/name.png); clickable adds the pressed/selected variants.
	 */
	public MenuItem setIcon(String iconName, boolean clickable) {
		this.iconName = iconName;
		this.iconClickable = clickable;
		this.iconRes = 0;
		this.icon = null;
		return this;
	}

	public MenuItem setIcon(String iconName) {
		return setIcon(iconName, true);
	}

	public MenuItem setIcon(Drawable icon) {
		this.iconName = null;
		this.iconRes = 0;
		this.icon = icon;
		return this;
	}

	public MenuItem setIconRes(int iconRes) {
		this.iconName = null;
		this.iconRes = iconRes;
		this.icon = null;
		return this;
	}

	public MenuItem leftImage(Drawable icon) {
		return setIcon(icon);
	}

	public MenuItem setLeftIcon(Drawable icon) {
		return setIcon(icon);
	}

	public MenuItem rightImage(Drawable icon) {
		this.trailingIcon = icon;
		return this;
	}

	/**
	 * The icon is loaded once and kept, so bounds set on it by a menu stay with it.
	 */
	public Drawable getIcon() {
		// A directly set drawable wins; otherwise the resource id is tried before the asset name,
		// and with neither set null is returned. The loaded drawable is stored in icon, so later
		// calls skip loading until an icon setter clears it.
		if (icon == null) {
			if (iconRes != 0) {
				icon = DrawableHelper.getResourceDrawable(iconRes);
			} else if (iconName != null) {
				icon = DrawableHelper.getDrawable(iconName, iconClickable);
			}
		}
		return icon;
	}

	public Drawable getTrailingIcon() {
		return trailingIcon;
	}

	public MenuItem setIconColor(int iconColor) {
		this.iconColor = iconColor;
		return this;
	}

	/**
	 * A dot in the icon color, shown before the label; none while no color is set.
	 */
	public Drawable getStatusIcon() {
		// A color of 0 counts as unset; any other value gets a dot from createDpDot on every call,
		// unlike getIcon, which keeps its drawable.
		if (iconColor == 0) {
			return null;
		}
		return ShapeDrawables.createDpDot(10, iconColor);
	}

	public MenuItem setBadge(int count) {
		this.badgeCount = count;
		return this;
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public int getSpacing() {
		return spacing;
	}

	public MenuItem setDanger(boolean danger) {
		this.danger = danger;
		return this;
	}

	public MenuItem setDestructive(boolean destructive) {
		return setDanger(destructive);
	}

	public MenuItem highlight(boolean highlight) {
		return setDanger(highlight);
	}

	public boolean isHighlighted() {
		return danger;
	}

	public int getTextColor() {
		// Danger items use the theme red and all others the dark text color; setDestructive and
		// highlight set the same flag.
		return danger ? ThemeColors.colorRed : ThemeColors.colorDarkText;
	}

	public MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public MenuItem setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
		return this;
	}

	public boolean isHidden() {
		return hidden;
	}

	public MenuItem setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}

	public boolean isSelected() {
		return selected;
	}

	public MenuItem addSubItem(String name) {
		// Returns the new child, not this item, so setters chained after addSubItem configure the
		// child.
		MenuItem item = new MenuItem(name);
		children.add(item);
		return item;
	}

	public MenuItem setItemListener(ItemListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Posts the change to the owning menu, which lays out again.
	 */
	public MenuItem apply() {
		// Only this call hands the item on; the setters just change fields, so call apply after
		// the last setter.
		MainHandler.post(new ItemAction(this));
		return this;
	}
}
