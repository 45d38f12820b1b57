/*
 * Holds one shared set of window options in public fields that any code may change. apply copies
 * the current values onto an activity's window, so a change reaches only windows applied
 * afterwards.
 */
package net.velvilia.ui.config;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * App-wide window options. ContainerActivity applies the one a page returns from
 * BaseFragment.getToolbarOption(); tab pages return null and keep their host's window.
 */
public class UiConfig {
    private static final UiConfig instance = new UiConfig();

    public int statusBarColor = Color.rgb(48, 48, 48);
    public int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

    public static UiConfig getInstance() {
        return instance;
    }

    public void apply(Activity activity) {
        // setStatusBarColor needs API 21 or later; ADJUST_PAN pans the window instead of resizing
        // it when the keyboard opens.
        activity.getWindow().setStatusBarColor(statusBarColor);
        activity.getWindow().setSoftInputMode(softInputMode);
    }
}
