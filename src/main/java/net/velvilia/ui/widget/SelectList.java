/*
 * Shows the visible items as equal-width tabs in a horizontal LinearLayout. Each tab is a label
 * with an optional top icon and a corner badge. A tap calls select with the item's name, which
 * updates the selected flags, reports to the SelectListener and rebuilds the tabs. The selected
 * look comes from each item's isSelected at layout time. The colors are static, so all SelectLists
 * share them.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.ColorStateFactory;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.builder.StateDrawableFactory;
import net.velvilia.util.app.AppContext;

/**
 * 显示成2行作用的选择式菜单
 */
public class SelectList extends ModeMenu {
	public static int textColor = ThemeColors.colorSubText;
	public static int normalColor = ThemeColors.colorAmber;
	public static int selectedColor = ThemeColors.colorAmber;
	public static int normalBgColor = Color.WHITE;
	public static int pressedBgColor = ThemeColors.colorAmber;
	public static int selectedBgColor = Color.WHITE;
	public static int dividerColor = Color.LTGRAY;
	private LinearLayout list;
	private SelectListener listener;
	private View.OnClickListener clickListener = new SelectClickListener(this);
	private boolean multiSelect = false;

	public SelectList(Context context) {
		super(context);
	}

	@Override
	protected ViewGroup createView(Context context) {
		this.list = Layouts.linearLayout(context);
		// The divider color fills the background and shows as lines through the gaps left by each
		// tab's margins.
		Layouts.forView(list).setBackgroundColor(dividerColor).end();

		Layouts.linearParams().fillWidth().setHeight(50)
				.apply(list);

		return this.list;
	}

	public SelectList setListener(SelectListener l) {
		this.listener = l;
		return this;
	}

	@Override
	protected void layoutItems() {
		// Tabs are rebuilt from scratch on each layout, so all state lives in the MenuItems, not
		// in the views.
		this.list.removeAllViews();

		int count = this.items.size();
		for (MenuItem item : this.items) {
			if (item.isHidden()) {
				count--;
				continue;
			}

			TextView label = Layouts.labelView(context);

			// The text is textColor normally, normalColor while pressed and selectedColor when
			// selected; the background follows the same states.
			ColorStateList textColors = ColorStateFactory
					.forColor(textColor).pressed(normalColor)
					.selected(selectedColor).build();
			Layouts.forView(label).setTextColor(textColors).end()
					.setPadding(1, 4, 1, 1);

			StateListDrawable bg = StateDrawableFactory
					.forColor(normalBgColor)
					.pressed(pressedBgColor).selected(selectedBgColor)
					.build();
			Layouts.forView(label).setBackground(bg);

			if (item.getIcon() != null) {
				// setCompoundDrawables draws with the drawable's own bounds, so a 24 dp square is
				// set before the icon is placed above the text.
				item.getIcon().setBounds(0, 0, AppContext.dp(24),
						AppContext.dp(24));
			}

			Layouts.forView(label).setText(item.getLabel());
			if (item.getIcon() != null) {
				label.setCompoundDrawablePadding(0);
				label.setCompoundDrawables(null, item.getIcon(), null,
						null);
			}
			// TODO 优化布局表达式
			TextView badge = Layouts.badgeView(context);
			Layouts.forView(badge).setTextColor(Color.WHITE).setTextSize(10).end()
					.setTagValue("red_point").gone();
			// A positive count shows the number, zero hides the badge, and a negative count shows
			// it with no text.
			if (item.getBadgeCount() > 0) {
				Layouts.forView(badge).visible().setText("" + item.getBadgeCount());
			} else if (item.getBadgeCount() == 0) {
				Layouts.forView(badge).gone();
			} else {
				Layouts.forView(badge).visible().setText("");
			}

			int divider = multiSelect ? ((count == count - 1) ? 0 : 1) : 0;
			// wrapper the label and badge
			RelativeLayout wrapper = Layouts.relativeLayout(context);
			// The label fills the wrapper and the badge sits at the top right, 15 units in size
			// and 5 from the edges; each wrapper is then added with width 0 and weight 1, so all
			// visible tabs get the same width.
			wrapper.addView(
					label,
					Layouts
							.relativeParams()
							.fill()
							.build()

			);

			wrapper.addView(
					badge,
					Layouts.relativeParams()
							.alignParentRight().alignParentTop()
							.setMargins(0, 5, 5, 0)
							.setSize(15)

							.build()
			);

			// add to actually container
			list.addView(wrapper, Layouts.blockParams()
					.setWidth(0).setWeight(1f)
					.fillHeight()
					.end()
					.setMargins(0, 1, divider, 0).getParams());

			// A ViewGroup passes setSelected down to its children, so the label shows its selected
			// colors and background.
			if (item.isSelected()) {
				wrapper.setSelected(true);
			}

			wrapper.setOnClickListener(clickListener);
			wrapper.setTag(item);
		}// end for

	}

	/**
	 * First pass clears every selected item whose name does not match and reports onItemUnselected
	 * for it. Second pass selects unselected matches with onItemSelected and reports
	 * onItemReselected for matches already selected, leaving them selected.
	 */
	public void select(String name) {
		for (MenuItem item : getItems()) {
			// TODO 单选
			if (item.isSelected() && !item.matches(name)) {
				item.setSelected(false);
				if (listener != null) {
					listener.onItemUnselected(this, item);
				}
			}
		}

		// Items are compared with matches, so every item matching the name ends up selected.
		for (MenuItem item : getItems()) {
			if (!item.matches(name)) {
				continue;
			}
			if (item.isSelected()) {
				// 已经选择
				if (listener != null) {
					listener.onItemReselected(this, item);
				}

			} else {
				// FIXME 判断是否允许多项选择
				// 没有选择，则更新
				item.setSelected(true);
				if (listener != null) {
					listener.onItemSelected(this, item);
				}
			}
		}// end for

		// Rebuilds the tabs so the new flags show; it runs even when nothing changed.
		super.refresh();
	}
}
