package net.velvilia.kutil.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;

/**
 * Plain text item with fixed padding, left-and-center gravity, medium-large size and dark color.
 */
public class TextItemView extends TextView {
	public TextItemView(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		TextView $ = this;
		// The padding values are in dp: left 10, top 5, right 5, bottom 10.
		$.setPadding(UIKit.dp(this, 10), UIKit.dp(this, 5), UIKit.dp(this, 5), UIKit.dp(this, 10));
		((TextView) $).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		$.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMediumLarge);
		$.setTextColor(ThemeColors.colorDarkText);
	}

}
