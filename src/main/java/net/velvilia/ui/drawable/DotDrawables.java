/*
 * Creates an orange filled circle 10 dp across, bounds already set, through
 * ShapeDrawables.createDpDot.
 */
package net.velvilia.ui.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import net.velvilia.ui.builder.ShapeDrawables;

public class DotDrawables {
    public static Drawable createOrangeDot() {
        int color = Color.rgb(255, 128, 0);
        return ShapeDrawables.createDpDot(10, color);
    }
}
