/*
 * Color helpers reached through UIKit. Two builders map one normal color plus one highlight color
 * onto the pressed, selected and focused states, and two getters return fixed color values.
 */
package net.velvilia.kutil.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

import net.velvilia.ui.builder.ColorStateFactory;
import net.velvilia.ui.builder.StateDrawableFactory;

final class UIKit__ColorKt {
	private static final int TransColor = 0;
	private static int WhiteColor = Color.WHITE;

	// normal color, with the second color for the pressed, selected and focused states
	public static final Drawable colorDrawable(int normal, int pressed) {
		// The result of get() is cast to Drawable and rejected by the Intrinsics check if null;
		// colorList below builds the same state set as a ColorStateList.
		Drawable $ = (Drawable) StateDrawableFactory.forColor(normal).pressed(pressed).selected(pressed).focused(pressed).get();

		Intrinsics.checkExpressionValueIsNotNull($, "StateImage.normal(normal\u2026d).focused(pressed).get()");
		return $;
	}

	public static final ColorStateList colorList(int normal, int pressed) {
		ColorStateList $ = ColorStateFactory.forColor(normal).pressed(pressed).selected(pressed).focused(pressed).get();

		Intrinsics.checkExpressionValueIsNotNull($, "StateColor.normal(normal\u2026d).focused(pressed).get()");
		return $;
	}

	public static final int getTransColor() {
		return TransColor;
	}

	public static final int getWhiteColor() {
		return WhiteColor;
	}
}
