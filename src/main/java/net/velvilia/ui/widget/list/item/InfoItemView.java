/*
 * Builds a horizontal row of two text views with fixed fonts and colours; setTexts fills both and
 * returns the view, so a row can be created and bound in one expression.
 */
package net.velvilia.ui.widget.list.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

/**
 * Information row: a title on the left and its text on the right.
 */
public class InfoItemView extends LinearLayout {
	public final TextView titleText;
	public final TextView detailText;

	public InfoItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Padding is horizontal only and there is no minimum height, so the row is as tall as its
		// taller text.
		setPadding(AppContext.dp(15), 0, AppContext.dp(15), 0);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMedium);
		titleText.setTextColor(ThemeColors.colorDarkText);
		// Width 0 with weight 1 gives the title all the width the detail leaves, which pushes the
		// detail to the right edge.
		addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		detailText = new TextView(context);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeSmall);
		detailText.setTextColor(ThemeColors.colorDetailText);
		detailText.setGravity(Gravity.RIGHT);
		addView(detailText);
	}

	public InfoItemView setTexts(String title, String detail) {
		titleText.setText(title);
		detailText.setText(detail);
		return this;
	}
}
