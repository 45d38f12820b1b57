/*
 * Central palette of the app as packed ints, all opaque because Color.rgb sets alpha to 255, plus
 * a helper that parses colour strings.
 */
package net.velvilia.theme;

import android.graphics.Color;

/**
 * Colour constants of the app's theme.
 */
public class ThemeColors {
    /**
     * These fields are static but not final, so code elsewhere may change them at run time and
     * every later reader sees the new value.
     */
    public static int colorAmber = Color.rgb(255, 160, 0);
    public static int colorBrightGreen = Color.rgb(0, 230, 118);
    public static int colorDarkText = Color.rgb(33, 33, 33);
    public static int colorDetailText = Color.rgb(117, 117, 117);
    public static int colorGreen = Color.rgb(67, 160, 71);
    public static int colorLightGrey = Color.rgb(238, 238, 238);
    public static int colorOrange = Color.rgb(245, 124, 0);
    public static int colorPink = Color.rgb(236, 64, 122);
    public static int colorRed = Color.rgb(229, 57, 53);
    public static int colorSubText = Color.rgb(97, 97, 97);
    public static int colorWhite = Color.WHITE;

    public static int parseColor(String color) {
        // "#rgb" too, as StringUtils reads it
        return net.velvilia.util.StringUtils.parseColor(color);
    }
}
