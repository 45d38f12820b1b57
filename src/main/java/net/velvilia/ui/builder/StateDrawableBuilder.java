/*
 * Builds a StateListDrawable from a base drawable and per-state variants by way of
 * StateListBuilder. Each add call appends one entry at once, in call order. build then appends the
 * base with an empty state set, and since a StateListDrawable uses the first matching entry, the
 * base shows only when no earlier entry matches. Int overloads wrap the color in a ColorDrawable,
 * while Drawable overloads skip null so a missing image adds nothing. The enabled flag picks the
 * state attribute or its negation: true matches views in that state, false matches views not in
 * it.
 */
package net.velvilia.ui.builder;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawableBuilder {
    StateListBuilder stateBuilder = new StateListBuilder();

    /**
     * May be null through the Drawable constructor, in which case build adds no fallback entry.
     */
    private Drawable base;

    public StateDrawableBuilder(int base) {
        this.base = new ColorDrawable(base);
    }

    public StateDrawableBuilder(Drawable base) {
        this.base = base;
    }

    /**
     * StateListBuilder returns the same StateListDrawable every time, so each extra build appends
     * the base entry once more.
     */
    public StateListDrawable build() {
        if (base != null){
            stateBuilder.addState(base);
        }

        return stateBuilder.build();
    }

    public StateDrawableBuilder addSelected(int selected) {
        return addSelected(selected, true);
    }

    /**
     * For example addSelected(gray, false) stores -state_selected, showing gray whenever the view
     * is not selected.
     */
    public StateDrawableBuilder addSelected(int selected, boolean enabled) {
        stateBuilder.addState(new ColorDrawable(selected), enabled ?
                android.R.attr.state_selected : -android.R.attr.state_selected);
        return this;
    }

    public StateDrawableBuilder addSelected(Drawable drawable) {
        return addSelected(drawable, true);
    }

    public StateDrawableBuilder addSelected(Drawable drawable, boolean enabled) {
        if(drawable != null) stateBuilder.addState(drawable, enabled ?
                android.R.attr.state_selected : -android.R.attr.state_selected);
        return this;
    }

    public StateDrawableBuilder addPressed(int pressed) {
        return addPressed(pressed, true);
    }

    public StateDrawableBuilder addPressed(int pressed, boolean enabled) {
        stateBuilder.addState(new ColorDrawable(pressed), enabled ?
                android.R.attr.state_pressed : -android.R.attr.state_pressed);
        return this;
    }

    public StateDrawableBuilder addPressed(Drawable drawable) {
        return addPressed(drawable, true);
    }

    public StateDrawableBuilder addPressed(Drawable drawable, boolean enabled) {
        if(drawable != null) stateBuilder.addState(drawable, enabled ?
                android.R.attr.state_pressed : -android.R.attr.state_pressed);
        return this;
    }

    public StateDrawableBuilder addFocused(int focused) {
        return addFocused(focused, true);
    }

    public StateDrawableBuilder addFocused(int focused, boolean enabled) {
        stateBuilder.addState(new ColorDrawable(focused), enabled ?
                android.R.attr.state_focused : -android.R.attr.state_focused);
        return this;
    }

    /**
     * Defaults to state_checked, so the drawable shows when the view is checked.
     */
    public StateDrawableBuilder addChecked(Drawable drawable) {
        return addChecked(drawable, true);
    }

    /**
     * There is no one-argument form; ButtonDrawables calls this with false, storing -state_enabled
     * so the drawable shows on disabled views.
     */
    public StateDrawableBuilder addEnabled(Drawable drawable, boolean enabled) {
        if(drawable != null) stateBuilder.addState(drawable, enabled ?
                android.R.attr.state_enabled : -android.R.attr.state_enabled);
        return this;
    }

    public StateDrawableBuilder addFocused(Drawable drawable) {
        return addFocused(drawable, true);
    }

    public StateDrawableBuilder addChecked(Drawable drawable, boolean enabled) {
        if(drawable != null) stateBuilder.addState(drawable, enabled ? android.R.attr.state_checked :
                -android.R.attr.state_checked);
        return this;
    }

    public StateDrawableBuilder addFocused(Drawable drawable, boolean enabled) {
        if(drawable != null) stateBuilder.addState(drawable, enabled ? android.R.attr.state_focused :
                -android.R.attr.state_focused);
        return this;
    }

    public StateDrawableBuilder pressed(int pressed) {
        return addPressed(pressed);
    }

    public StateDrawableBuilder selected(int selected) {
        return addSelected(selected);
    }
}
