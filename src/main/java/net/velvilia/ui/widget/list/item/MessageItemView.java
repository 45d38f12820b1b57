/*
 * Builds a two-line message row: an inner horizontal layout holds the title and time, and the
 * content line sits below it. bind and setUnread each update part of the same three views. bind
 * never touches the unread styling, so a reused row needs setUnread as well, or it keeps the
 * previous item's bold title and dot.
 */
package net.velvilia.ui.widget.list.item;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.ui.drawable.DotDrawables;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.DateUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

/**
 * Message row: title and time on the first line, the content below; unread rows show a dot and a
 * bold title. The avatar is an image name from assets images/, empty for none.
 */
public class MessageItemView extends LinearLayout {
	public final TextView titleText;
	public final TextView timeText;
	public final TextView contentText;

	public MessageItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(AppContext.dp(15), AppContext.dp(8), AppContext.dp(15), AppContext.dp(8));
		setMinimumHeight(AppContext.dp(60));
		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout line = new LinearLayout(context);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMedium);
		titleText.setTextColor(ThemeColors.colorDarkText);
		titleText.setSingleLine(true);
		titleText.setCompoundDrawablePadding(AppContext.dp(6));
		// The weighted title takes the line's spare width and keeps the time at the right end;
		// single-line mode stops a long title from wrapping under it.
		line.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		timeText = new TextView(context);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeCaption);
		timeText.setTextColor(ThemeColors.colorSubText);
		line.addView(timeText);
		addView(line);
		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeSmall);
		contentText.setTextColor(ThemeColors.colorSubText);
		contentText.setSingleLine(true);
		addView(contentText);
	}

	public MessageItemView bind(String title, long date, String content, String avatar) {
		titleText.setText(title);
		// A date of zero or less is taken as no date and clears the time text.
		timeText.setText(date > 0 ? DateUtil.formatSmart(date) : "");
		contentText.setText(content);
		// An empty avatar name gives no icon. Passing null to setCompoundDrawables also removes
		// any icon a previous bind left.
		Drawable icon = StringUtils.isEmpty(avatar) ? null : DrawableHelper.getScaledDrawable(avatar, false, 32);
		titleText.setCompoundDrawables(icon, null, null, null);
		return this;
	}

	public MessageItemView setUnread(boolean unread) {
		titleText.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
		timeText.setCompoundDrawablePadding(AppContext.dp(4));
		// The dot is the time's right-hand drawable, 4dp from the text; null removes it once the
		// row is read.
		timeText.setCompoundDrawables(null, null, unread ? DotDrawables.createOrangeDot() : null, null);
		return this;
	}
}
