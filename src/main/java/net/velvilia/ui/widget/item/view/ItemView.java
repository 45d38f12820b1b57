/*
 * Horizontal row built once in the constructor: a TextView used as the icon cell, then a vertical
 * column holding the label and a smaller subtitle in the theme's sub-text color. The fields are
 * public, so callers set the icon cell and texts directly or through setTextStyle and setText.
 */
package net.velvilia.ui.widget.item.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;

/**
 * Menu row of ListMenu: an icon cell, then the label with its subtitle below.
 */
public class ItemView extends LinearLayout {
	public final TextView leftIcon;
	public final TextView label;
	public final TextView subtitle;

	public ItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		leftIcon = new TextView(context);
		addView(leftIcon);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER_VERTICAL);
		column.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		subtitle = new TextView(context);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeSmall);
		subtitle.setTextColor(ThemeColors.colorSubText);
		column.addView(subtitle);
		// Width 0 with weight 1 gives the text column all width left after the icon cell.
		addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	public void setTextStyle(int color, int size) {
		label.setTextColor(color);
		// The size is taken in sp, the same unit as the subtitle's themed size.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * An empty subtitle is hidden.
	 */
	public void setText(String text, String subtitleText) {
		label.setText(text);
		subtitle.setText(subtitleText);
		// Null and empty both hide the subtitle so the label stands alone; any other text shows it
		// again on a reused row.
		subtitle.setVisibility(subtitleText == null || subtitleText.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
