/*
 * Builds a row whose left part is a vertical stack, with the title as child 0 and text lines after
 * it. Its right part is an icon cell that fills the row height. The setters change these views in
 * place; the action view is only stored here.
 */
package net.velvilia.ui.widget.list.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

/**
 * Row of text lines under an optional title, with an icon cell at the right end. The view set by
 * setActionView is the row's action: ActionListAdapter hands its taps to onItemAction.
 */
public class ListRowView extends LinearLayout {
	public final TextView titleView;
	public final TextView iconView;
	public View actionView;
	private final LinearLayout lines;

	public ListRowView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(AppContext.dp(15), 0, 0, 0);
		lines = new LinearLayout(context);
		lines.setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMedium);
		titleView.setTextColor(ThemeColors.colorDarkText);
		lines.addView(titleView);
		// Weight 1 with width 0 lets the stack take whatever width the icon cell leaves.
		addView(lines, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		iconView = new TextView(context);
		addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * A null title hides the title line.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
	}

	public void setIcon(Drawable icon) {
		if (icon != null) {
			// setCompoundDrawables draws with the bounds it is given, so the icon is fixed at 24dp
			// square here; a null icon clears the cell.
			icon.setBounds(0, 0, AppContext.dp(24), AppContext.dp(24));
		}
		iconView.setCompoundDrawables(icon, null, null, null);
	}

	public void setIconWidth(int dp) {
		// This edits the layout params set in the constructor, and requestLayout makes the new
		// width take effect.
		iconView.getLayoutParams().width = AppContext.dp(dp);
		iconView.requestLayout();
	}

	public void setActionView(View view) {
		this.actionView = view;
	}

	public void setRowHeight(int dp) {
		setMinimumHeight(AppContext.dp(dp));
	}

	/**
	 * Line index 0 is the first line under the title; missing lines are added.
	 */
	public void setLine(int index, String text) {
		while (lines.getChildCount() <= index + 1) {
			TextView line = new TextView(getContext());
			line.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeDefault);
			line.setTextColor(ThemeColors.colorDarkText);
			line.setSingleLine(true);
			lines.addView(line);
		}
		((TextView) lines.getChildAt(index + 1)).setText(text);
	}
}
