/*
 * Preset button and tab backgrounds built as StateListDrawables. Each one makes a normal shape
 * plus pressed, focused or disabled variants and combines them with StateDrawableFactory. The
 * first matching entry wins there, and the normal shape, added by build, comes last as the
 * fallback. Rounded rectangles come from ShapeDrawables.createRoundRectByColor, which passes
 * radius and border width unconverted, so radii are converted here with AppContext.dp while border
 * widths of 2 or 3 stay raw pixels. Shapes rounded on one side come from createCornerShape, and
 * every color is a string parsed by StringUtils.parseColor.
 */
package net.velvilia.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import net.velvilia.ui.builder.ShapeDrawables;
import net.velvilia.ui.builder.StateDrawableFactory;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

public class ButtonDrawables {
    /**
     * Entries are checked pressed first, then disabled through -state_enabled, then the normal
     * white box.
     */
    public static Drawable createInputBox() {
        Drawable normal = ShapeDrawables.createRoundRectByColor(AppContext.dp(3), "#fff", 2, "#999");
        Drawable pressed = ShapeDrawables.createRoundRectByColor(AppContext.dp(3), "#f80", 2, "#e00");
        Drawable disabled = ShapeDrawables.createRoundRectByColor(AppContext.dp(3), "#aaa", 2, "#eee");
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).addEnabled(disabled,
                false).build();
    }

    /**
     * setCornerRadii takes x and y radius pairs for top-left, top-right, bottom-right and
     * bottom-left, so left true rounds only the two left corners by 25 dp and false only the two
     * right corners. The border width is used as raw pixels.
     */
    private static Drawable createCornerShape(boolean left, String color, int borderWidth,
                                              String borderColor) {
        int radius = AppContext.dp(25);

        GradientDrawable shape = new GradientDrawable();
        if (left) {
            shape.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        } else {
            shape.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        }

        shape.setColor(StringUtils.parseColor(color));
        shape.setStroke(borderWidth, StringUtils.parseColor(borderColor));
        return shape;
    }

    public static Drawable createGreenButton() {
        Drawable normal = ShapeDrawables.createRoundRectByColor(AppContext.dp(3), "#3CA03C", 2, "#eee");
        Drawable pressed = ShapeDrawables.createRoundRectByColor(AppContext.dp(3), "#3c3", 2, "#eee");
        Drawable disabled = ShapeDrawables.createRoundRectByColor(AppContext.dp(3), "#aaa", 2, "#eee");
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).addEnabled(disabled,
                false).build();
    }

    /**
     * Has no pressed or disabled entry; only focus swaps in the orange border, 3 pixels instead of
     * 2.
     */
    public static Drawable createOutlineButton() {
        Drawable normal = ShapeDrawables.createRoundRectByColor(AppContext.dp(2), "#fff", 2, "#777");
        Drawable focused = ShapeDrawables
                .createRoundRectByColor(AppContext.dp(2), "#fff", 3, "#f80");
        return StateDrawableFactory.forDrawable(normal).addFocused(focused).build();
    }

    /**
     * Uses a 25 dp radius on all corners with the same pressed and disabled colors the tab presets
     * use.
     */
    public static Drawable createPrimaryButton() {
        Drawable normal = ShapeDrawables
                .createRoundRectByColor(AppContext.dp(25), "#5b0", 2, "#eee");
        Drawable pressed = ShapeDrawables
                .createRoundRectByColor(AppContext.dp(25), "#f80", 3, "#f80");
        Drawable disabled = ShapeDrawables.createRoundRectByColor(AppContext.dp(25), "#aaa", 3,
                "#fff");
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).addEnabled(disabled,
                false).build();
    }

    /**
     * Passes left true, so only the left corners are rounded.
     */
    public static Drawable createTopTab() {
        Drawable normal = createCornerShape(true, "#5b0", 2, "#eee");
        Drawable pressed = createCornerShape(true, "#f80", 3, "#f80");
        Drawable disabled = createCornerShape(true, "#aaa", 3, "#fff");
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).addEnabled(disabled,
                false).build();
    }

    /**
     * Passes left false, so only the right corners are rounded.
     */
    public static Drawable createBottomTab() {
        Drawable normal = createCornerShape(false, "#5b0", 2, "#eee");
        Drawable pressed = createCornerShape(false, "#f80", 3, "#f80");
        Drawable disabled = createCornerShape(false, "#aaa", 3, "#fff");
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).addEnabled(disabled,
                false).build();
    }

    /**
     * Round call button of the dial bar: green, orange while pressed.
     */
    public static Drawable callBackground() {
        Drawable normal = ShapeDrawables.createRoundRectByColor(AppContext.dp(25), "#3CA03C", 2, "#eee");
        Drawable pressed = ShapeDrawables.createRoundRectByColor(AppContext.dp(25), "#f80", 2, "#f80");
        // Has no disabled entry, so a disabled button still shows the green shape.
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).build();
    }

    /**
     * Left half of the two-SIM call button, rounded on its left.
     */
    public static Drawable leftCallBackground() {
        Drawable normal = createCornerShape(true, "#3CA03C", 2, "#eee");
        Drawable pressed = createCornerShape(true, "#f80", 2, "#f80");
        // Like callBackground, a disabled button keeps the green normal shape.
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).build();
    }

    /**
     * Right half of the two-SIM call button, rounded on its right.
     */
    public static Drawable rightCallBackground() {
        Drawable normal = createCornerShape(false, "#3CA03C", 2, "#eee");
        Drawable pressed = createCornerShape(false, "#f80", 2, "#f80");
        return StateDrawableFactory.forDrawable(normal).addPressed(pressed).build();
    }
}
