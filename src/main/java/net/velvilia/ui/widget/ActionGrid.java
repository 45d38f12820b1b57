/*
 * Lays out a ModeMenu's items as tappable cells in a BarLayout. Each cell is either an icon-only
 * ImageView or a TextView with an optional icon above the label. layoutItems rebuilds the whole
 * bar from getItems, skips hidden items and splits the visible ones into rows by their count. Each
 * cell carries its MenuItem as its tag and shares one ActionClickListener, which reports clicks to
 * the callback set by setCallback.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.builder.StateDrawableFactory;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

/**
 * 动作菜单，以动作按钮的方式绘制全部的菜单数据。每行不能超过4个。
 */
public class ActionGrid extends ModeMenu {
	public int textColor = ThemeColors.colorSubText;
	public int normalColor = ThemeColors.colorAmber;
	public int selectedColor = Color.WHITE;
	public int normalBgColor = Color.WHITE;
	public int pressedColor = ThemeColors.colorAmber;
	public int selectedBgColor = ThemeColors.colorPink;
	public int dividerColor = Color.LTGRAY;
	public final int rowHeight = 50;
	public final int iconSize = ThemeDimens.textSizeTitle;
	private BarLayout bar;
	private View.OnClickListener clickListener = new ActionClickListener(this);
	/**
	 * Package-private so ActionClickListener can read it; while null, clicks are ignored.
	 */
	ActionListener callback;

	public ActionGrid(Context context) {
		super(context);
	}

	@Override
	public ViewGroup createView(Context context) {
		// createView runs from the BaseMenu constructor, before this class's field initializers,
		// so bar must stay without an initializer or it would be reset to null afterwards.
		this.bar = new BarLayout(context);
		this.bar.setId(Layouts.generateViewId());
		Layouts.blockParams().fillWidth().wrapHeight().apply(bar);
		return this.bar;
	}

	/**
	 * 设置动作被点击时的回调
	 */
	public void setCallback(ActionListener callback) {
		this.callback = callback;
	}

	@Override
	protected void layoutItems() {
		bar.clear();
		bar.setRowHeight(rowHeight);
		Layouts.forView(bar).setBackgroundColor(
				ThemeColors.colorLightGrey);
		Layouts.forView(bar).setPadding(0, 1, 0, 0);

		int visibleItems = 0;
		// Stays true unless some item, hidden or not, has both an icon and a non-empty label; true
		// gives 1 unit of horizontal space between cells, false gives 0.
		boolean iconOnly = true;
		for (MenuItem item : this.getItems()) {
			if (item.getIcon() != null
					&& StringUtils.hasText(item.getLabel())) {
				iconOnly = false;
			}
			if (!item.isHidden()) {
				visibleItems++;
			}
		}
		bar.setHorSpace(iconOnly ? 1 : 0);

		bar.newRow();
		for (final MenuItem item : this.getItems()) {
			if (item.isHidden()) {
				continue;
			}
			View view;
			// No label: the icon is shown alone at iconSize, centered, on a background that turns
			// pressedColor while pressed.
			if (StringUtils.isEmpty(item.getLabel())) {
				if (item.getIcon() == null) {
					// 既没有图标也没有标题
					LogUtil.warn("neithor Label OR icon NOT SET");
					continue;
				}
				ImageView img = Layouts.imageView(context);
				view = img;
				img.setImageDrawable(DrawableHelper.setDrawableSize(
						item.getIcon(), iconSize));
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img.setBackgroundDrawable(StateDrawableFactory
						.forColor(normalBgColor).pressed(pressedColor)
						.build());

			} else {
				// 有文字的情况，没有图标时文字为textSizeMedium，否则为textSizeSmall
				TextView text = Layouts.labelView(context);
				Layouts.forView(text).setTextSize(
						((item.getIcon() == null)) ? ThemeDimens.textSizeMedium
								: ThemeDimens.textSizeSmall);
				Layouts.forView(text).end().setPadding(1, 2, 1, 1).setText(item.getLabel());
				// Highlighted items get selectedBgColor with selectedColor text; the others get
				// normalBgColor with the textColor and normalColor pair.
				if (item.isHighlighted()) {
					StateListDrawable bg = StateDrawableFactory
							.forColor(selectedBgColor)
							.pressed(pressedColor).build();
					Layouts.forView(text).setBackground(bg).setTextColor(selectedColor);
				} else {
					StateListDrawable bg = StateDrawableFactory
							.forColor(normalBgColor)
							.pressed(pressedColor).build();

					Layouts.forView(text)
							.setBackground(bg)
							.setTextColors(textColor, normalColor);
				}

				if (item.getIcon() != null) {
					// setCompoundDrawables draws with the drawable's own bounds, so these are set
					// first in dp; the icon sits above the text with no gap.
					item.getIcon().setBounds(0, 0, AppContext.dp(iconSize),
							AppContext.dp(iconSize));
					text.setCompoundDrawablePadding(0);
					text.setCompoundDrawables(null, item.getIcon(), null, null);
				}
				view = text;
			}

			view.setTag(item);
			view.setOnClickListener(clickListener);
			bar.addItem(view);

			// Up to 4 visible items stay on one row; 5 to 7 break once at visibleItems/2, e.g. 7
			// gives rows of 3 and 4; 8 or more follow the rule below.
			int count = bar.getItemViewCount();

			if (visibleItems <= 4) {
				continue;
			} else if (visibleItems < 8) {
				// 8个项目以下并要求换行的列表，需要平均分配在2行之内
				if (count == visibleItems / 2) {
					bar.newRow();
				}
			} else {
				// 8个项目及以上，要求每行显示4个项目。
				int remainItems = visibleItems % 4;
				// With 10 visible items remainItems is 2, so rows break after the 2nd and 6th
				// cells, giving 2, 4, 4; the count check stops an empty row after the last cell.
				if (count % 4 == remainItems && visibleItems != count) {
					bar.newRow();
				}
			}
		}
	}
}
