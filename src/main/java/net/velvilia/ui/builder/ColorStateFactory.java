/*
 * Static entry point that starts a ColorStateBuilder from a base color.
 */
package net.velvilia.ui.builder;

public class ColorStateFactory {
    public static ColorStateBuilder forColor(int color) {
        return new ColorStateBuilder(color);
    }
}
