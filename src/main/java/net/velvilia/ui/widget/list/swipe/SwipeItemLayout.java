/*
 * Wraps a row view in a FrameLayout with a bar of buttons behind it. Items are collected in two
 * lists; build turns the visible ones into fixed-width buttons and stacks the row on top.
 * setOffset moves the row left by translation so the buttons underneath show. The menu width is
 * counted from the built bar, so offsets and open() only move the row after build.
 */
package net.velvilia.ui.widget.list.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.util.app.AppContext;

/**
 * A list row that slides left to show its buttons: the left group first, then the right (end)
 * group at the far edge. Buttons are added before build(); a click goes to the listener with the
 * row and the button's item.
 */
public class SwipeItemLayout extends FrameLayout {
	/**
	 * Width of each button in dp, a static shared by every row and read again on each build and
	 * width calculation.
	 */
	public static int buttonWidth = 70;
	private final View itemView;
	private final List<MenuItem> leftItems = new ArrayList<MenuItem>();
	private final List<MenuItem> rightItems = new ArrayList<MenuItem>();
	private final LinearLayout buttonBar;
	private SwipeItemListener listener;
	private int offset = 0;

	public SwipeItemLayout(Context context, View itemView) {
		super(context);
		this.itemView = itemView;
		this.buttonBar = new LinearLayout(context);
		this.buttonBar.setGravity(Gravity.RIGHT);
	}

	public View getItemView() {
		return itemView;
	}

	public MenuItem addLeft(MenuItem item) {
		leftItems.add(item);
		return item;
	}

	public MenuItem addRight(MenuItem item) {
		rightItems.add(item);
		return item;
	}

	public MenuItem addButton(MenuItem item) {
		return addLeft(item);
	}

	public MenuItem addEndButton(MenuItem item) {
		return addRight(item);
	}

	public MenuItem add(String name) {
		return addLeft(new MenuItem(name));
	}

	public MenuItem addItem(String name) {
		return add(name);
	}

	public MenuItem addAction(String name) {
		return add(name);
	}

	public MenuItem addRight(String name) {
		return addRight(new MenuItem(name));
	}

	/**
	 * All buttons, in the order they show from left to right.
	 */
	private List<MenuItem> getButtons() {
		// Left items always come before right items, so right items sit at the bar's far end.
		List<MenuItem> buttons = new ArrayList<MenuItem>(leftItems);
		buttons.addAll(rightItems);
		return buttons;
	}

	public void setSwipeItemListener(SwipeItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Lays out the buttons under the row, hidden until the row slides.
	 */
	public void build() {
		// Clearing both containers first lets build run again after items change without adding
		// the row or the buttons twice.
		removeAllViews();
		buttonBar.removeAllViews();
		for (MenuItem item : getButtons()) {
			// Hidden items get no button and so do not count toward getMenuWidth.
			if (item.isHidden()) {
				continue;
			}
			TextView button = new TextView(getContext());
			button.setText(item.getLabel());
			button.setTextColor(Color.WHITE);
			button.setTextSize(ThemeDimens.textSizeMedium);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundColor(item.isHighlighted() ? ThemeColors.colorRed : ThemeColors.colorAmber);
			button.setTag(item);
			button.setOnClickListener(new SwipeButtonClickListener(this));
			buttonBar.addView(button, new LinearLayout.LayoutParams(AppContext.dp(buttonWidth),
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		buttonBar.setVisibility(INVISIBLE);
		// The bar is added before the row view. FrameLayout draws later children on top, so the
		// row covers the buttons until it is translated.
		addView(buttonBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setOffset(0);
	}

	void onButtonClick(MenuItem item) {
		if (listener != null) {
			listener.onSwipe(this, itemView, item);
		}
	}

	public int getMenuWidth() {
		return buttonBar.getChildCount() * AppContext.dp(buttonWidth);
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Slides the row by a negative offset in pixels, no further than the buttons' width.
	 */
	public void setOffset(int offset) {
		// Clamps to between minus the menu width and 0. With a 280px menu, -400 becomes -280 and
		// 50 becomes 0; with no buttons, every offset becomes 0.
		this.offset = Math.max(-getMenuWidth(), Math.min(0, offset));
		itemView.setTranslationX(this.offset);
		buttonBar.setVisibility(this.offset == 0 ? INVISIBLE : VISIBLE);
	}

	public boolean isOpen() {
		return offset != 0;
	}

	public void open() {
		setOffset(-getMenuWidth());
	}

	public void close() {
		setOffset(0);
	}
}
