/*
 * Re-exports two drawable ids of the app's R class under fixed names.
 */
package net.velvilia.res;

import net.velvilia.R;

/**
 * Drawable resource ids used by the ui library.
 */
public final class DrawableIds {

	public static final int back = R.drawable.back;
	public static final int arrow_right = R.drawable.arrow_right;
}
