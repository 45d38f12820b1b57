/*
 * Single-TextView list item with dark, left-aligned, vertically centred text at the theme's
 * medium-large size. Its padding is 10 dp left, 5 dp top, 5 dp right and 10 dp bottom, in
 * setPadding's order.
 */
package net.velvilia.ui.widget.list.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

public class TextItemView extends TextView {
	public TextItemView(Context context) {
		super(context);
		setPadding(AppContext.dp(10), AppContext.dp(5), AppContext.dp(5), AppContext.dp(10));
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMediumLarge);
		setTextColor(ThemeColors.colorDarkText);
	}

}
