/*
 * Text sizes shared by the pages, as plain sp numbers to be applied by the views that use them.
 */
package net.velvilia.theme;

/**
 * Text sizes of the app's theme, in sp.
 */
public class ThemeDimens {
    public static int textSizeCaption = 12;
    public static int textSizeSmall = 13;
    public static int textSizeDetail = 14;
    public static int textSizeSmallMedium = 15;
    public static int textSizeDefault = 16;
    /**
     * Same value as textSizeDefault but a separate field, so changing one leaves the other as it
     * is.
     */
    public static int textSizeMedium = 16;
    public static int textSizeSubtitle = 18;
    public static int textSizeMediumLarge = 18;
    public static int textSizeTitle = 20;
}
