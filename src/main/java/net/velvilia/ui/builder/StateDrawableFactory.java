/*
 * Static entry points for StateDrawableBuilder, starting from a base drawable, which may be null,
 * or from a base color.
 */
package net.velvilia.ui.builder;

import android.graphics.drawable.Drawable;

public class StateDrawableFactory {
    public static StateDrawableBuilder forDrawable(Drawable drawable) {
        return new StateDrawableBuilder(drawable);
    }

    public static StateDrawableBuilder forColor(int color) {
        return new StateDrawableBuilder(color);
    }
}
