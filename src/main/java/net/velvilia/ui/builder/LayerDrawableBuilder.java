/*
 * Stacks drawables into a LayerDrawable, with the first one added at the bottom. Each layer keeps
 * four insets given in dp, which are converted with AppContext.dp only when build runs.
 */
package net.velvilia.ui.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

import net.velvilia.util.app.AppContext;

public class LayerDrawableBuilder {
    ArrayList<LayerEntry> layers = new ArrayList<LayerEntry>();

    public LayerDrawableBuilder() {
    }

    /**
     * Each call makes a new LayerDrawable from the current list; insets are set by index in the
     * same order the array was filled, so index i always refers to layers.get(i).
     */
    public LayerDrawable build() {
        Drawable[] layerDrawables = new Drawable[layers.size()];
        for (int i = 0; i < layers.size(); ++i) {
            layerDrawables[i] = layers.get(i).drawable;
        }
        LayerDrawable drawable = new LayerDrawable(layerDrawables);

        for (int i = 0; i < layers.size(); ++i) {
            LayerEntry entry = layers.get(i);
            drawable.setLayerInset(i, AppContext.dp(entry.left), AppContext.dp(entry.top),
                    AppContext.dp(entry.right), AppContext.dp(entry.bottom));
        }
        return drawable;
    }

    /**
     * Adds the drawable with zero insets on every side.
     */
    public void addLayer(Drawable drawable) {
        LayerEntry entry = new LayerEntry(drawable, 0);
        layers.add(entry);
    }

    /**
     * Insets are in dp; for example left 4 becomes AppContext.dp(4) pixels of inset at build time.
     */
    public void addLayerWithInsets(Drawable drawable, int left, int top, int right, int bottom) {
        LayerEntry entry = new LayerEntry(drawable, 0);
        entry.left = left;
        entry.top = top;
        entry.right = right;
        entry.bottom = bottom;
        layers.add(entry);
    }
}
