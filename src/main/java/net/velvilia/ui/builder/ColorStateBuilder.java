/*
 * Builds a ColorStateList from a base color plus colors tied to the selected or pressed state.
 * Each add call returns the builder for chaining and passes one color and state set straight to a
 * ColorStateListBuilder, in call order. build appends the base color last with an empty state set.
 * A ColorStateList takes the first entry whose states match, so the base color shows only when no
 * earlier entry applies.
 */
package net.velvilia.ui.builder;

import android.content.res.ColorStateList;

public class ColorStateBuilder {
    ColorStateListBuilder builder = new ColorStateListBuilder();

    private int baseColor;

    public ColorStateBuilder(int base) {
        baseColor = base;
    }

    /**
     * Every call appends the base color again, so calling build twice uses up another of the ten
     * slots ColorStateListBuilder allows.
     */
    public ColorStateList build() {
        builder.add(baseColor);
        return builder.build();
    }

    public ColorStateBuilder addSelected(int selected) {
        return addSelected(selected, true);
    }

    /**
     * With enabled false the negated attribute is stored, which matches views that are not
     * selected; for example addSelected(red, false) shows red whenever the view is unselected.
     */
    public ColorStateBuilder addSelected(int selected, boolean enabled) {
        builder.add(selected, enabled ? android.R.attr.state_selected :
                -android.R.attr.state_selected);
        return this;
    }

    public ColorStateBuilder addPressed(int pressed) {
        return addPressed(pressed, true);
    }

    public ColorStateBuilder addPressed(int pressed, boolean enabled) {
        builder.add(pressed, enabled ? android.R.attr.state_pressed :
                -android.R.attr.state_pressed);
        return this;
    }

    public ColorStateBuilder addPressedAlt(int pressed) {
        return addPressedAlt(pressed, true);
    }

    /**
     * Adds exactly the entry addPressed adds, so a second identical entry after an earlier one is
     * never reached, since the first match wins.
     */
    public ColorStateBuilder addPressedAlt(int color, boolean enabled) {
        builder.add(color, enabled ? android.R.attr.state_pressed : -android.R.attr.state_pressed);
        return this;
    }

    public ColorStateBuilder pressed(int pressed) {
        return addPressed(pressed);
    }

    public ColorStateBuilder selected(int selected) {
        return addSelected(selected);
    }
}
