/*
 * Base horizontal row for list items. Each instance gets a generated id, left and vertically
 * centred content, 20/10/20/5 dp padding, and a white background that turns amber while pressed,
 * selected or focused. Subclasses such as TextDetailView build on this setup.
 */
package net.velvilia.kutil.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import net.velvilia.theme.ThemeColors;

public class HorItemView extends LinearLayout {
	/**
	 * Starts at -1 until setPositionBind is called, and only the accessors below read or write it.
	 */
	private int positionBind = -1;

	public HorItemView(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");

		setId(UIKit.genViewId());
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		setPadding(UIKit.dp(this, 20), UIKit.dp(this, 10),
				UIKit.dp(this, 20), UIKit.dp(this, 5));
		// white background, highlighted while pressed, selected or focused
		setBackgroundDrawable(UIKit.colorDrawable(UIKit.getWhiteColor(),
				ThemeColors.colorAmber));
	}

	public final int getPositionBind() {
		return this.positionBind;
	}

	public final void setPositionBind(int positionBind) {
		this.positionBind = positionBind;
	}
}
