/*
 * Horizontal row holding a given item view with weight 1 and a non-clickable check box after it.
 * The Checkable methods forward to the box, so a ListView in choice mode can set and read the
 * checked state on the row itself.
 */
package net.velvilia.ui.widget.list.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import net.velvilia.util.app.AppContext;

/**
 * Wraps a row with a check box at its right end. The ListView checks the row through Checkable;
 * the box shows only in check mode.
 */
public class CheckableItemView extends LinearLayout implements Checkable {
	private final View itemView;
	private final CheckBox checkBox;

	public CheckableItemView(Context context, View itemView) {
		super(context);
		this.itemView = itemView;
		setGravity(Gravity.CENTER_VERTICAL);
		addView(itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		checkBox = new CheckBox(context);
		// The row takes the taps, so the box must not.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		addView(checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public View getItemView() {
		return itemView;
	}

	public void setCheckMode(boolean checkMode) {
		// GONE takes the box out of layout, so the item view widens to the full row.
		checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
	}

	public void setCheckboxMarginRight(int dp) {
		((LinearLayout.LayoutParams) checkBox.getLayoutParams()).rightMargin = AppContext.dp(dp);
		checkBox.requestLayout();
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void toggle() {
		checkBox.toggle();
	}
}
