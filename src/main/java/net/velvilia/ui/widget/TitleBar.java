/*
 * Builds a horizontal title bar: an optional default action on the left, then a bold title or a
 * search box, then one view per visible item. It switches between the default mode and
 * "titlebar.mode.input" through ModeMenu, so each mode keeps its own label, default action and
 * actions. layoutItems rebuilds every view; in input mode it wires the stored TextWatcher to a new
 * EditText and posts a FocusRunnable to focus it. Clicks go through TitleClickListener, which
 * opens a popup for items with children and otherwise calls the TitleListener.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.res.DrawableIds;
import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;

public class TitleBar extends ModeMenu {
	public static int textColor = ThemeColors.colorWhite;
	public static int barColor = ThemeColors.colorOrange;
	public static int inputColor = Color.rgb(220, 100, 100);

	/**
	 * Static, so this one MenuItem is the back action of every TitleBar; its name "title.back" is
	 * what isBackItem and TitleClickListener check.
	 */
	public static final MenuItem backItem = new MenuItem("title.back").setIconRes(DrawableIds.back);
	// root view. LinearLayout
	private LinearLayout bar;
	// actual input user input。null if not in input mode.
	EditText input = null;
	/**
	 * Carries picks from popups opened by TitleClickListener on to the listener.
	 */
	ActionCallback actionCallback = new TitleActionListener(this);
	private View.OnClickListener clickListener = new TitleClickListener(this);
	TitleListener listener;
	private TextWatcher textWatcher;
	private String searchHint;

	public TitleBar(Context context) {
		super(context);
	}

	/**
	 * Returns false only when the item has neither an icon nor a label, which tells layoutItems
	 * that the default action added no view.
	 */
	private boolean addAction(MenuItem item) {
		View action = null;

		if (item.getIcon() != null) {
			// 有图标的情况
			Drawable icon = item.getIcon();
			// Icon actions are 50 units wide with a 24-unit icon and 13 units of padding all
			// round; text actions wrap their width with 5 units of side padding.
			int padding = 13;
			DrawableHelper.setDrawableSize(icon, 24);
			ImageView img = net.velvilia.ui.builder.Layouts.imageView(this.context);
			action = img;
			img.setImageDrawable(icon);
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Layouts.forView(img).setPadding(padding, padding, padding, padding);
			this.bar.addView(action, net.velvilia.ui.builder.Layouts.blockParams().
					setWidth(50)
					.fillHeight().end().getParams());

		} else if (item.getLabel() != null) {
			// 有文字的情况
			action = Layouts.titleView(context);
			Layouts.forView(action).setTextColor(textColor).setHeight(50).end()
					.setText(item.getLabel())
					.setPadding(5, 0, 5, 0);

			this.bar.addView(action, net.velvilia.ui.builder.Layouts.blockParams().
					wrapWidth()
					.fillHeight().end().getParams());
		} else {
			// 既没有图标也没有标题
			LogUtil.warn("You MUST set icon or label to titlebar action. ");
			return false;
		}
		if (action != null) {
			action.setTag(item);
			action.setOnClickListener(clickListener);
		}
		return true;
	}

	@Override
	protected ViewGroup createView(Context context) {
		// Runs from the BaseMenu constructor, so bar has no field initializer that would reset it
		// afterwards.
		this.bar = net.velvilia.ui.builder.Layouts.linearLayout(context);
		Layouts.linearParams().fillWidth().setHeight(50)
				.apply(this.bar);
		Layouts.forView(this.bar).setPadding(0, 0, 0, 0)
				.setBackgroundColor(barColor).noFocus()
		;
		return this.bar;
	}

	public TitleBar setListener(TitleListener l) {
		this.listener = l;
		return this;
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		// Stored before the switch so the layout run by switchMode already wires it to the new
		// box; if the bar is already in input mode, the switch does nothing and no layout runs.
		this.textWatcher = textWatcher;
		// 准备输入
		super.switchMode("titlebar.mode.input");
	}

	public boolean isBackItem(MenuItem item) {
		return item.matches("title.back");
	}

	@Override
	protected void layoutItems() {
		// 清除布局内容
		Layouts.forView(this.bar).setPadding(0, 0, 0, 0)
				.setBackgroundColor(barColor);
		this.bar.removeAllViews();

		// 定义默认动作
		int marginLeft = 0;
		MenuItem defaultItem = this.getDefaultAction();
		// The title or search box gets a left margin of 0 after a default action view and 20 when
		// there is none, including when addAction rejected it.
		if (defaultItem != null) {

			if (addAction(defaultItem)) {
				marginLeft = 0;
			} else {
				marginLeft = 20;
			}
		} else {
			marginLeft = 20;
		}

		// 根据模式显示文字
		this.input = null;
		// input was just reset to null, so FocusRunnable and clearInput see no box outside input
		// mode; the label serves as the box's hint.
		if (this.isMode("titlebar.mode.input")) {
			EditText inputBox = net.velvilia.ui.builder.Layouts.editText(context);
			inputBox.setHint(this.getLabel());
			inputBox.setGravity(Gravity.CENTER_VERTICAL);
			Layouts.forView(inputBox).setPadding(10, 0, 10, 0);

			if (this.textWatcher != null) {
				inputBox.addTextChangedListener(this.textWatcher);
			}
			this.input = inputBox;

			this.bar.addView(inputBox, net.velvilia.ui.builder.Layouts.blockParams().
					setWidth(0).setWeight(1)
					.fillHeight().centerInParent()
					.setMargins(marginLeft, 5, 20, 5).getParams());
		} else {
			// Leaving input mode drops the watcher, so a later return to input mode needs a new
			// setTextWatcher call.
			this.textWatcher = null;
			TextView title = net.velvilia.ui.builder.Layouts.titleView(context);
			Layouts.forView(title).setTextColor(textColor).setHeight(35)
					.bold().noWrap();
			Layouts.forView(title).setText(this.getLabel());
			title.setMaxLines(2);
			this.bar.addView(title, net.velvilia.ui.builder.Layouts.blockParams().
					setWidth(0).setWeight(1)
					.fillHeight().centerInParent()
					.setMargins(marginLeft, 0, 10, 0).getParams());
		}

		// 布局其它项目
		for (MenuItem item : this.getItems()) {
			if (item.isHidden()) {
				continue;
			}
			// Unlike the default action, the result is ignored; an item with neither an icon nor a
			// label adds no view.
			addAction(item);
		}

		if (this.input != null) {
			// Posted instead of called directly, so focus is requested later from the main
			// handler, after this layout has finished adding views.
			MainHandler.post(new FocusRunnable(this));
		}
	}

	/**
	 * 快捷添加 返回按钮。添加方式和设置默认动作方式相同。
	 */
	public TitleBar addBack() {
		// Only sets the default action: backItem is not added to the items, and it appears at the
		// next refresh.
		this.setDefaultAction(backItem);
		return this;
	}

	public boolean isInputMode() {
		return this.isMode("titlebar.mode.input");
	}

	public void clearInput() {
		if (this.input != null) {
			// Setting empty text also notifies the attached TextWatcher.
			this.input.setText("");
		}
	}

	/**
	 * Leaves the search box for the default mode, with its saved title and actions.
	 */
	public void exitInputMode() {
		this.resetMode();
	}

	public TitleBar setTitle(String title) {
		// setLabel does not lay out, so refresh is needed for the new title to show.
		this.setLabel(title);
		this.refresh();
		return this;
	}

	/**
	 * Back to the default mode's title and actions.
	 */
	public void resetTitle() {
		this.resetMode();
	}

	public boolean hasMode(String mode) {
		return this.isMode(mode);
	}

	public void clearActions() {
		this.clear();
	}

	/**
	 * Adds a text action showing the label, as in select mode's select all.
	 */
	public MenuItem setActionLabel(String label) {
		return this.addItem("title.action").setLabel(label);
	}

	public TitleBar addActions(MenuItem... actions) {
		this.addItemArray(actions);
		return this;
	}

	public MenuItem addTextAction(String name) {
		return this.addItem(name);
	}

	public MenuItem addButton(String name) {
		return this.addItem(name);
	}

	/**
	 * The "菜单" action: its sub items open as a popup.
	 */
	public MenuItem addMenu() {
		// A click opens a popup only once the returned item has children; without children it
		// reaches onTitleAction like any other action.
		return this.createMenuItem();
	}

	public TitleBar setMenu(MenuItem[] items) {
		this.addItemArray(items);
		return this;
	}

	public TitleBar showBack() {
		return this.addBack();
	}

	public TitleBar showBackButton() {
		return this.addBack();
	}

	/**
	 * Lays out the bar; in input mode this shows the search box with its watcher.
	 */
	public TitleBar enableInput() {
		// Input mode itself is entered by setTextWatcher or showSearchBox; this only lays the bar
		// out again.
		this.update();
		return this;
	}

	public void setSearchHint(String hint) {
		this.searchHint = hint;
	}

	/**
	 * Switches to the search box, showing the hint set by setSearchHint.
	 */
	public void showSearchBox() {
		this.switchMode("titlebar.mode.input");
		// The switch has already laid the bar out before this label is set, so the hint reaches
		// the box on the next refresh, e.g. update().
		this.setLabel(this.searchHint);
	}

	/**
	 * Sets the search box's watcher and lays the bar out with it.
	 */
	public void setTextChangeListener(TextWatcher watcher) {
		this.setTextWatcher(watcher);
		// setTextWatcher skips layout when already in input mode, so update makes sure the box is
		// rebuilt with the watcher.
		this.update();
	}
}
