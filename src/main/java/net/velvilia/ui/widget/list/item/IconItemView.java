/*
 * Row built in the constructor: a 24 dp icon with a 12 dp gap, then a column of two lines, label
 * with time and detail with type. On each line the left text takes the free width and the right
 * one wraps. All texts are single-line; bind fills the icon and all four texts at once and returns
 * this.
 */
package net.velvilia.ui.widget.list.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.DateUtil;
import net.velvilia.util.app.AppContext;

/**
 * Row with an icon on the left: label and time on the first line, detail and type below.
 */
public class IconItemView extends LinearLayout {
	public final ImageView iconView;
	public final TextView labelView;
	public final TextView timeView;
	public final TextView detailView;
	public final TextView typeView;

	public IconItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(AppContext.dp(60));
		iconView = new ImageView(context);
		// CENTER_INSIDE keeps the icon's aspect ratio and only scales down images larger than the
		// 24 dp box.
		iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppContext.dp(24), AppContext.dp(24));
		iconParams.rightMargin = AppContext.dp(12);
		addView(iconView, iconParams);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		labelView = text(context, ThemeDimens.textSizeMedium, ThemeColors.colorDarkText);
		timeView = text(context, ThemeDimens.textSizeCaption, ThemeColors.colorSubText);
		detailView = text(context, ThemeDimens.textSizeSmall, ThemeColors.colorSubText);
		typeView = text(context, ThemeDimens.textSizeCaption, ThemeColors.colorSubText);
		column.addView(line(context, labelView, timeView));
		column.addView(line(context, detailView, typeView));
		addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	private static TextView text(Context context, int size, int color) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		text.setTextColor(color);
		text.setSingleLine(true);
		return text;
	}

	private static LinearLayout line(Context context, TextView left, TextView right) {
		LinearLayout line = new LinearLayout(context);
		line.addView(left, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		line.addView(right);
		return line;
	}

	/**
	 * Padding on every side, in dp.
	 */
	public IconItemView padding(int dp) {
		// Vertical padding is half the given value: padding(16) gives 16 dp left and right and 8
		// dp top and bottom.
		setPadding(AppContext.dp(dp), AppContext.dp(dp / 2), AppContext.dp(dp), AppContext.dp(dp / 2));
		return this;
	}

	public IconItemView bind(Drawable icon, String label, long date, String detail, String type) {
		iconView.setImageDrawable(icon);
		labelView.setText(label);
		// The time text is whatever DateUtil.formatSmart returns for the given date.
		timeView.setText(DateUtil.formatSmart(date));
		detailView.setText(detail);
		typeView.setText(type);
		return this;
	}
}
