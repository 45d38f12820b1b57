/*
 * Builds a row with a minimum height of 50dp: the title is weighted to fill the width and a
 * smaller tag sits at the right end. bind sets both texts and the tag's visibility and returns the
 * view.
 */
package net.velvilia.ui.widget.row.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

/**
 * Group row: the title, and a tag at the right end that is hidden while null.
 */
public class GroupRowView extends LinearLayout {
	public final TextView titleText;
	public final TextView tagText;

	public GroupRowView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(AppContext.dp(15), 0, AppContext.dp(15), 0);
		setMinimumHeight(AppContext.dp(50));
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMedium);
		titleText.setTextColor(ThemeColors.colorDarkText);
		addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		tagText = new TextView(context);
		tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeSmall);
		tagText.setTextColor(ThemeColors.colorSubText);
		addView(tagText);
	}

	public GroupRowView bind(String title, String tag) {
		titleText.setText(title);
		tagText.setText(tag);
		// Only null hides the tag; an empty string keeps it visible with no text. A later non-null
		// bind shows it again on a reused row.
		tagText.setVisibility(tag == null ? View.GONE : View.VISIBLE);
		return this;
	}
}
