/*
 * Generic fluent wrapper around one LayoutParams object of type P, which each subclass creates in
 * its constructor. Every setter changes that shared object and returns this cast to L, so chains
 * keep access to subclass methods. Sizes are taken in dp and converted with AppContext.dp, except
 * setRawWidth and the MATCH_PARENT and WRAP_CONTENT constants. Margins, weight, gravity and rules
 * take effect only when the params are of the matching class and otherwise change nothing. apply
 * and build hand out the params object itself, not a copy.
 */
package net.velvilia.ui.builder;

import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.velvilia.util.app.AppContext;

public class LayoutBuilder<P extends ViewGroup.LayoutParams, L extends LayoutBuilder<P, L>> {
    /**
     * Must be assigned by a subclass constructor; with the default constructor it stays null and
     * every method below dereferences null.
     */
    protected P params;

    public L fill() {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

       // The unchecked cast holds only if L is the concrete subclass itself, as every subclass in
       // this package declares.
       return (L)this;
    }

    /**
     * Converts from dp; for example setHeight(48) stores AppContext.dp(48) pixels.
     */
    public L setHeight(int height) {
        params.height = AppContext.dp(height);

        return (L)this;
    }

    public void apply(View view) {
        view.setLayoutParams(params);
    }

    public P getParams() {
        return params;
    }

    /**
     * Gives width and height the same dp value, so setSize(40) makes a square of AppContext.dp(40)
     * pixels.
     */
    public L setSize(int size) {
       setWidth(size);
       return setHeight(size);
    }

    public L fillHeight() {
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        return (L)this;
    }

    public L setWidth(int width) {
        params.width = AppContext.dp(width);
        return (L)this;
    }

    public L fillHeightAlias() {
        return fillHeight();
    }

    /**
     * Stores the width unconverted, so it takes pixels or a layout constant such as MATCH_PARENT
     * as is.
     */
    public L setRawWidth(int width) {
        params.width = width;
        return (L)this;
    }

    public L wrapHeight() {
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        return (L)this;
    }

    public L wrapHeightAlias() {
        return wrapHeight();
    }

    public L fillWidth() {
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        return (L)this;
    }

    public L fillWidthAlias() {
        return fillWidth();
    }

    public L wrap() {
        wrapWidth();
        return wrapHeight();
    }

    public L wrapWidth() {
        params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        return (L)this;
    }

    public L wrapWidthAlias() {
        return wrapWidth();
    }

    // Short forms used by the layout helpers (Layouts and its other names). Sizes are in dp.
    // Weight and gravity apply to LinearLayout params, rules to RelativeLayout params; on other
    // params they change nothing, except center, which centres by gravity in a LinearLayout.

    public L width(int width) {
        return setWidth(width);
    }

    public L height(int height) {
        return setHeight(height);
    }

    public L widthDp(int width) {
        return setWidth(width);
    }

    public L heightDp(int height) {
        return setHeight(height);
    }

    public L size(int size) {
        return setSize(size);
    }

    public L widthFill() {
        return fillWidth();
    }

    public L heightFill() {
        return fillHeight();
    }

    public L widthWrap() {
        return wrapWidth();
    }

    public L heightWrap() {
        return wrapHeight();
    }

    /**
     * Only MarginLayoutParams hold margins; for other params this returns without change.
     * Subclasses with typed params override it to set margins directly.
     */
    public L setMargins(int left, int top, int right, int bottom) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(AppContext.dp(left), AppContext.dp(top),
                    AppContext.dp(right), AppContext.dp(bottom));
        }
        return (L) this;
    }

    public L margins(int left, int top, int right, int bottom) {
        return setMargins(left, top, right, bottom);
    }

    public L margin(int left, int top, int right, int bottom) {
        return setMargins(left, top, right, bottom);
    }

    /**
     * TableRow.LayoutParams extends LinearLayout.LayoutParams, so this also works for
     * TableRowBuilder.
     */
    public L setWeight(float weight) {
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = weight;
        }
        return (L) this;
    }

    public L weight(float weight) {
        return setWeight(weight);
    }

    /**
     * Private because it sets the whole gravity value at once; the public presets choose the
     * value.
     */
    private L gravity(int gravity) {
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        }
        return (L) this;
    }

    public L gravityLeft() {
        return gravity(Gravity.LEFT);
    }

    public L gravityEnd() {
        return gravity(Gravity.END);
    }

    /**
     * Adds a parent-relative rule with no anchor view; rules already added stay in place.
     */
    private L rule(int verb) {
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(verb);
        }
        return (L) this;
    }

    public L alignParentBottom() {
        return rule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public L alignParentRight() {
        return rule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    public L alignParentTop() {
        return rule(RelativeLayout.ALIGN_PARENT_TOP);
    }

    public L alignBottom() {
        return alignParentBottom();
    }

    public L alignRight() {
        return alignParentRight();
    }

    /**
     * Relative params get the align-parent-top rule; any other params fall to gravity, which only
     * LinearLayout params keep.
     */
    public L gravityTop() {
        if (params instanceof RelativeLayout.LayoutParams) {
            return alignParentTop();
        }
        return gravity(Gravity.TOP);
    }

    /**
     * Chooses the mechanism by params type: a CENTER_IN_PARENT rule for RelativeLayout, otherwise
     * center gravity, which only LinearLayout params keep.
     */
    public L centerInParent() {
        if (params instanceof RelativeLayout.LayoutParams) {
            return rule(RelativeLayout.CENTER_IN_PARENT);
        }
        return gravity(Gravity.CENTER);
    }

    public L center() {
        return centerInParent();
    }

    public L centerHorizontal() {
        if (params instanceof RelativeLayout.LayoutParams) {
            return rule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return gravity(Gravity.CENTER_HORIZONTAL);
    }

    public L centerVertical() {
        if (params instanceof RelativeLayout.LayoutParams) {
            return rule(RelativeLayout.CENTER_VERTICAL);
        }
        return gravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Returns the builder unchanged; it only ends a chain.
     */
    public L end() {
        return (L) this;
    }

    /**
     * Returns the live params object, so later builder calls still change it.
     */
    public P build() {
        return params;
    }

    public void applyTo(View view) {
        apply(view);
    }
}
