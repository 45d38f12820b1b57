/*
 * Appends drawables with their state sets to one StateListDrawable, skipping nulls; build returns
 * that same instance, which keeps growing if addState runs afterwards.
 */
package net.velvilia.ui.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateListBuilder {
    StateListDrawable stateDrawable = new StateListDrawable();
    private int count = 0;

    public StateListBuilder() {
    }

    public StateListDrawable build() {
        return stateDrawable;
    }

    public void addState(Drawable dr, int... states) {
        if (dr == null)
            return;
        stateDrawable.addState(states, dr);
        ++count;
    }
}
