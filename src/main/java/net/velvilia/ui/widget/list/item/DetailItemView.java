/*
 * Fixed row layout built in the constructor: two horizontal lines inside a vertical container,
 * each with a weighted left text and a wrap-content right text. The title is larger and dark; the
 * other three are small in the sub-text color. All four are single-line, and the setters fill them
 * in place and return this for chaining.
 */
package net.velvilia.ui.widget.list.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

/**
 * Row of four texts: title and right title on the first line, detail and right detail below.
 */
public class DetailItemView extends LinearLayout {
	public final TextView titleText;
	public final TextView titleRightText;
	public final TextView detailText;
	public final TextView detailRightText;

	public DetailItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(AppContext.dp(15), AppContext.dp(8), AppContext.dp(15), AppContext.dp(8));
		// The row keeps 56 dp height even when its texts are shorter.
		setMinimumHeight(AppContext.dp(56));
		titleText = text(context, ThemeDimens.textSizeMedium, ThemeColors.colorDarkText, 1f);
		titleRightText = text(context, ThemeDimens.textSizeSmall, ThemeColors.colorSubText, 0f);
		detailText = text(context, ThemeDimens.textSizeSmall, ThemeColors.colorSubText, 1f);
		detailRightText = text(context, ThemeDimens.textSizeSmall, ThemeColors.colorSubText, 0f);
		addView(line(context, titleText, titleRightText));
		addView(line(context, detailText, detailRightText));
	}

	private static TextView text(Context context, int size, int color, float weight) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		text.setTextColor(color);
		text.setSingleLine(true);
		// A positive weight gets width 0, so the text takes the width left after its right
		// partner; weight 0 wraps its content.
		text.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, weight));
		return text;
	}

	private static LinearLayout line(Context context, TextView left, TextView right) {
		LinearLayout line = new LinearLayout(context);
		line.addView(left);
		line.addView(right);
		return line;
	}

	public DetailItemView setTexts(String title, String titleRight, String detail, String detailRight) {
		setLabels(title, titleRight);
		detailText.setText(detail);
		detailRightText.setText(detailRight);
		return this;
	}

	public DetailItemView setLabels(String title, String titleRight) {
		titleText.setText(title);
		titleRightText.setText(titleRight);
		return this;
	}

	public DetailItemView setDetail(String detail) {
		// Only the detail changes; the right detail keeps its previous text, which matters on
		// reused rows.
		detailText.setText(detail);
		return this;
	}
}
