/*
 * Shows one ItemView row per item, in list order, inside an ItemList. Each row has a left icon,
 * title, subtitle, status icon and a trailing icon or badge dot. layoutItems first scans all items
 * for left icons and right-side marks, then builds the rows, giving rows without them transparent
 * placeholders so text lines up. Gaps between rows come from addDivider marks or from each item's
 * own spacing.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import net.velvilia.theme.ThemeDimens;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.drawable.DotDrawables;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.app.AppContext;
import net.velvilia.ui.widget.item.view.ItemView;

public class ListMenu extends ModeMenu {
	private ItemList list;
	/**
	 * Static, so one value is shared by every ListMenu.
	 */
	public static int dividerSpace = 15;
	private int iconSize = ThemeDimens.textSizeTitle;
	private int trailingIconSize = ThemeDimens.textSizeCaption;
	private int statusIconSize = ThemeDimens.textSizeSubtitle;
	private int textColor = ThemeDimens.textSizeMedium;
	private int textSize = ThemeDimens.textSizeSmallMedium;
	ItemSelectListener itemClickListener = null;
	private Set<Integer> dividers = new HashSet<Integer>();
	private boolean hasLeftIcons = false;
	private boolean hasRightIcons = false;
	private ItemListener itemListener = new ListMenuItemListener(this);

	public ListMenu(Context context) {
		super(context);
	}

	private View createItemView(Context context, MenuItem item) {
		ItemView view = new ItemView(context);
		// Padding is 5 on a side when any item has an icon there, otherwise 20.
		int leftPadding = hasLeftIcons ? 5 : 20;
		int rightPadding = hasRightIcons ? 5 : 20;
		Layouts.forView(view)
				.setPadding(leftPadding, 5,
						rightPadding, 5)
		;

		view.setTextStyle(this.textColor, this.textSize);
		view.setText(item.getLabel(), item.getSubtitle());

		view.label.setTextColor(item.getTextColor());

		Drawable leftIcon = item.getIcon();
		Drawable rightIcon = item.getTrailingIcon();
		Drawable status = item.getStatusIcon();

		// A transparent placeholder sized to iconSize keeps this row's text aligned with rows that
		// have a left icon.
		if (leftIcon == null && this.hasLeftIcons) {
			leftIcon = DrawableHelper.createColorDrawable(Color.TRANSPARENT);
		}

		if (leftIcon != null) {
			view.leftIcon.setCompoundDrawablePadding(AppContext.dp(10));
			view.leftIcon.setCompoundDrawables(
					DrawableHelper.setDrawableSize(leftIcon, this.iconSize),
					null, null, null);
		}

		// Any non-zero badge count replaces the trailing icon with an orange dot; the number
		// itself is not shown.
		if (item.getBadgeCount() != 0) {
			// 有维标
			rightIcon = DotDrawables.createOrangeDot();
		}

		if (rightIcon == null && this.hasRightIcons) {
			// 有其它项目是显示了右端图标，则这里增加占位
			rightIcon = DrawableHelper.createColorDrawable(Color.TRANSPARENT);
		}
		if (rightIcon != null) {
			DrawableHelper.setDrawableSize(rightIcon, this.trailingIconSize);
		}
		if (status != null) {
			DrawableHelper.setDrawableSize(status, this.statusIconSize);
		}
		// The status icon goes left of the label and the trailing icon or dot right of it, 10 dp
		// from the text.
		if (rightIcon != null || status != null) {
			view.label.setCompoundDrawablePadding(AppContext.dp(10));
			view.label.setCompoundDrawables(status, null, rightIcon, null);
		}

		return view;
	}

	@Override
	protected ViewGroup createView(Context context) {
		this.list = new ItemList(context);
		this.list.setItemHeight(50);
		this.list.setItemClickListener(new ListMenuClickListener(this));

		return this.list;
	}

	public ListMenu setItemClickListener(ItemSelectListener listener) {
		this.itemClickListener = listener;
		return this;
	}

	@Override
	protected void layoutItems() {
		// The scan runs over all items before any row is built, so every row gets the same padding
		// and placeholder choice.
		this.list.clear();
		for (MenuItem item : this.items) {
			if (item.getIcon() != null) {
				this.hasLeftIcons = true;
			}
			if (item.getTrailingIcon() != null || item.getBadgeCount() != 0) {
				this.hasRightIcons = true;
			}
		}
		for (int i = 0; i < this.items.size(); i++) {
			MenuItem item = this.items.get(i);
			// The first row gets no gap. Dividers hold the item count at addDivider time: after 3
			// items, index 3 gets the dividerSpace gap.
			int itemSpace = i == 0 ? 0
					: (this.dividers.contains(i) ? dividerSpace : item
							.getSpacing());
			// Replaces the listener set by addItem with ListMenuItemListener, which also re-runs
			// refresh on a change.
			item.setItemListener(this.itemListener);
			View v = this.createItemView(this.context, item);
			this.list.addItem(v, itemSpace);
		}
	}

	/**
	 * A mark at index 0 has no effect, because the first row never gets a gap; two calls at the
	 * same count leave one mark, since dividers is a set.
	 */
	public ListMenu addDivider() {
		this.dividers.add(this.getItemCount());
		return this;
	}
}
