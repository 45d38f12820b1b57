/*
 * Holds one layer's drawable and its four insets in dp; the constructor sets all four insets to
 * the same value.
 */
package net.velvilia.ui.builder;

import android.graphics.drawable.Drawable;

class LayerEntry {
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    public Drawable drawable;

    public LayerEntry(Drawable drawable, int paddings) {
        this.drawable = drawable;
        left = right = top = bottom = paddings;
    }
}
