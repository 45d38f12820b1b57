/*
 * Factory methods that build GradientDrawable shapes: filled oval dots and rectangles with
 * optional rounded corners and borders. The rectangle parameters are nullable Integers, and a null
 * leaves the GradientDrawable default for that part. createRoundRectDp converts radius and border
 * width with AppContext.dp. createRoundRectByColor parses color strings with
 * StringUtils.parseColor and passes numbers through unchanged. Both end in createRoundRect.
 */
package net.velvilia.ui.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

public class ShapeDrawables {
    /**
     * The dp size is converted once and used for both the intrinsic size and the bounds, so the
     * result can be drawn without further sizing; 10 gives a circle AppContext.dp(10) pixels
     * across.
     */
    public static Drawable createDpDot(int sizeForDp, int color) {
        int sized = AppContext.dp(sizeForDp);
        Drawable shape = createDot(sized, color);
        shape.setBounds(0, 0, sized, sized);
        return shape;
    }

    private static Drawable createDotShape(int width, int height, int color) {
        return createStrokedDotShape(width, height, color, null, null);
    }

    /**
     * strokeColor is unboxed only when strokeWidth is set, so the two must be given together; the
     * shown callers pass both as null and get no border.
     */
    private static Drawable createStrokedDotShape(int width, int height, int color,
                                                  Integer strokeWidth, Integer strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.OVAL);
        if (strokeWidth != null) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        // Sets the intrinsic size the drawable reports; bounds are left to the caller.
        shape.setSize(width, height);
        return shape;
    }

    /**
     * Converts only the non-null dp values; for example cornerRadiusDp 3 becomes AppContext.dp(3)
     * pixels, while colors pass through unchanged.
     */
    public static Drawable createRoundRectDp(Integer cornerRadiusDp, Integer fillColor,
                                             Integer borderWidthDp, Integer borderColor) {
        return createRoundRect(cornerRadiusDp == null ? null : AppContext.dp(cornerRadiusDp),
                fillColor, borderWidthDp != null ? AppContext.dp(borderWidthDp) : null, borderColor);
    }

    /**
     * Despite the parameter names, corner radius and border width go to createRoundRect unchanged,
     * so they are in pixels; ButtonDrawables passes AppContext.dp(3) for the radius and a raw 2
     * for the border.
     */
    public static Drawable createRoundRectByColor(Integer cornerRadiusDp, String fillColor,
                                                  Integer borderWidthDp, String borderColor) {
        return createRoundRect(cornerRadiusDp == null ? null : cornerRadiusDp,
                fillColor == null ? null : StringUtils.parseColor(fillColor), borderWidthDp == null ? null : borderWidthDp,
                borderColor == null ? null : StringUtils.parseColor(borderColor));
    }

    private static Drawable createDot(int size, int color) {
        return createDotShape(size, size, color);
    }

    /**
     * One radius applies to all four corners. The border is drawn only when width and color are
     * both non-null, so either one alone is ignored.
     */
    public static Drawable createRoundRect(Integer cornerRadius, Integer fillColor,
                                           Integer borderWidth, Integer borderColor) {
        GradientDrawable shape = new GradientDrawable();
        if (cornerRadius != null)
            shape.setCornerRadius(cornerRadius);
        if (fillColor != null)
            shape.setColor(fillColor);
        if (borderWidth != null && borderColor != null) {
            shape.setStroke(borderWidth, borderColor);
        }
        return shape;
    }
}
