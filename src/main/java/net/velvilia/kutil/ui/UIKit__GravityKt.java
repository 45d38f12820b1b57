/*
 * Sets content gravity on a LinearLayout or a TextView, with one overload pair per placement. Each
 * method rejects a null receiver through Intrinsics, calls setGravity with a fixed Android Gravity
 * value and returns the same object as its own subtype, so UIKit callers can keep chaining.
 */
package net.velvilia.kutil.ui;

import kotlin.jvm.internal.Intrinsics;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

final class UIKit__GravityKt {
	@NotNull
	public static final <T extends LinearLayout> T gravity(@NotNull T layout, int gravity) {
		Intrinsics.checkParameterIsNotNull(layout, "$receiver");
		layout.setGravity(gravity);
		return layout;
	}

	@NotNull
	public static final <T extends TextView> T gravity(@NotNull T v, int gravity) {
		Intrinsics.checkParameterIsNotNull(v, "$receiver");
		v.setGravity(gravity);
		return v;
	}

	@NotNull
	public static final <T extends LinearLayout> T gravityCenter(@NotNull T layout) {
		Intrinsics.checkParameterIsNotNull(layout, "$receiver");
		// 17 is Gravity.CENTER, CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL (16);
		// setGravity replaces any earlier value rather than adding to it.
		layout.setGravity(17);
		return layout;
	}

	@NotNull
	public static final <T extends TextView> T gravityCenter(@NotNull T v) {
		Intrinsics.checkParameterIsNotNull(v, "$receiver");
		v.setGravity(17);
		return v;
	}

	@NotNull
	public static final <T extends LinearLayout> T gravityCenterHorizontal(@NotNull T layout) {
		Intrinsics.checkParameterIsNotNull(layout, "$receiver");
		// 1 is Gravity.CENTER_HORIZONTAL alone, so no vertical flag is set by this call.
		layout.setGravity(1);
		return layout;
	}

	@NotNull
	public static final <T extends TextView> T gravityCenterHorizontal(@NotNull T v) {
		Intrinsics.checkParameterIsNotNull(v, "$receiver");
		v.setGravity(1);
		return v;
	}

	@NotNull
	public static final <T extends LinearLayout> T gravityCenterVertical(@NotNull T layout) {
		Intrinsics.checkParameterIsNotNull(layout, "$receiver");
		// 16 is Gravity.CENTER_VERTICAL alone; any horizontal flag the view had is dropped,
		// because setGravity overwrites the whole value.
		layout.setGravity(16);
		return layout;
	}

	@NotNull
	public static final <T extends TextView> T gravityCenterVertical(@NotNull T v) {
		Intrinsics.checkParameterIsNotNull(v, "$receiver");
		v.setGravity(16);
		return v;
	}

	// 19 = left | center_vertical
	@NotNull
	public static final <T extends LinearLayout> T gravityLeftCenter(@NotNull T layout) {
		Intrinsics.checkParameterIsNotNull(layout, "$receiver");
		// Traced: LEFT is 3 and CENTER_VERTICAL is 16, so 3 | 16 = 19, the value HorItemView
		// builds from the named constants.
		layout.setGravity(19);
		return layout;
	}

	@NotNull
	public static final <T extends TextView> T gravityLeftCenter(@NotNull T v) {
		Intrinsics.checkParameterIsNotNull(v, "$receiver");
		v.setGravity(19);
		return v;
	}

	// 21 = right | center_vertical
	@NotNull
	public static final <T extends LinearLayout> T gravityRightCenter(@NotNull T layout) {
		Intrinsics.checkParameterIsNotNull(layout, "$receiver");
		// RIGHT is 5, so 5 | 16 = 21.
		layout.setGravity(21);
		return layout;
	}

	@NotNull
	public static final <T extends TextView> T gravityRightCenter(@NotNull T v) {
		Intrinsics.checkParameterIsNotNull(v, "$receiver");
		v.setGravity(21);
		return v;
	}

}
