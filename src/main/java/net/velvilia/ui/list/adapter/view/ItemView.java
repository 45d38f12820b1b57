/*
 * Row view for item lists: a vertical LinearLayout holding a title and a smaller, muted subtitle,
 * filled through bind and padded in dp.
 */
package net.velvilia.ui.list.adapter.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

/**
 * Two-line row: a title and, below it, a subtitle that is hidden while empty.
 */
public class ItemView extends LinearLayout {
	public final TextView titleText;
	public final TextView subtitleText;

	public ItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Sets 15dp left and right and 10dp top and bottom, applied through setPaddingDp before
		// the children are added.
		setPaddingDp(15, 10);
		titleText = new TextView(context);
		// The text sizes are given in sp explicitly, which matches how plain setTextSize(float) is
		// read elsewhere.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMedium);
		titleText.setTextColor(ThemeColors.colorDarkText);
		addView(titleText);
		subtitleText = new TextView(context);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeSmall);
		subtitleText.setTextColor(ThemeColors.colorSubText);
		addView(subtitleText);
	}

	public ItemView bind(String title, String subtitle) {
		titleText.setText(title);
		subtitleText.setText(subtitle);
		// A null or empty subtitle is hidden with GONE, so it takes no space and the row shrinks
		// to one line; any other text shows the subtitle again on a reused row.
		subtitleText.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	public ItemView setPaddingDp(int horizontal, int vertical) {
		// Each value is used on both sides of its axis: setPaddingDp(15, 10) gives dp(15) left and
		// right and dp(10) top and bottom.
		setPadding(AppContext.dp(horizontal), AppContext.dp(vertical), AppContext.dp(horizontal), AppContext.dp(vertical));
		return this;
	}
}
