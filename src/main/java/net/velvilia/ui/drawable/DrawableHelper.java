/*
 * Static helpers for plain and state-dependent color drawables, color state lists, dp sizing and
 * image assets. Images come from one shared ImageCache rooted at "images/". Image lookups return
 * null when the plain PNG is not there, and when StringUtils.isDebug reports true the missing name
 * is logged as an error.
 */
package net.velvilia.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import net.velvilia.ui.builder.ColorStateBuilder;
import net.velvilia.ui.builder.ColorStateFactory;
import net.velvilia.ui.builder.StateDrawableBuilder;
import net.velvilia.ui.builder.StateDrawableFactory;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

public class DrawableHelper {
    /**
     * Shared by all callers; created when the class loads, which lists the asset directory once.
     */
    private static ImageCache imageCache = new ImageCache("images/");

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * Entries are pressed, selected, then focused, all in the pressed color, with the base color
     * last, so any one of those states shows the pressed color.
     */
    public static Drawable createStateColorDrawable(int color, int pressed) {
        StateDrawableBuilder builder = StateDrawableFactory.forColor(color);
        builder.addPressed(pressed).addSelected(pressed).addFocused(pressed);
        return builder.build();
    }

    /**
     * Changes and returns the same drawable; a dpSize of 24 sets square bounds of
     * AppContext.dp(24) pixels, and a null drawable throws NullPointerException.
     */
    public static Drawable setDrawableSize(Drawable drawable, int dpSize) {
        int size = AppContext.dp(dpSize);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * For clickable images ImageCache returns a StateListDrawable even when files are missing, so
     * the null log fires only for non-clickable ones.
     */
    public static Drawable getDrawable(String imageName, boolean clickable) {
        Drawable drawable = imageCache.getStateDrawable(imageName, clickable);

        if (StringUtils.isDebug() && drawable == null) {
            LogUtil.error("drawable no found!", imageName);
        }
        return drawable;
    }

    public static Drawable getScaledDrawable(String imageName, boolean clickable, int dpSize) {
        Drawable drawable = imageCache.getStateDrawable(imageName, clickable);
        // Bounds are set only for a found drawable, so a missing image returns null without an
        // exception.
        if (drawable != null) {
            int size = AppContext.dp(dpSize);

            drawable.setBounds(0, 0, size, size);
        }
        if (StringUtils.isDebug() && drawable == null) {
            LogUtil.error("drawable no found!", imageName);
        }
        return drawable;
    }

    /**
     * Entries are pressed, selected and pressed again, then the base color, so the result is
     * pressedColor when pressed or selected and color otherwise.
     */
    public static ColorStateList createColorStateList(int color, int pressedColor) {
        ColorStateBuilder builder = ColorStateFactory.forColor(color);
        builder.addPressed(pressedColor).addSelected(pressedColor).addPressedAlt(pressedColor);
        return builder.build();
    }

    /**
     * Uses the one-argument Resources.getDrawable, which applies no theme.
     */
    public static Drawable getResourceDrawable(int id) {
        return AppContext.getResources().getDrawable(id);
    }
}
