/*
 * Static calls that only write debug lines through LogUtil under the "analytics" tag. track
 * forwards to trackEvent, so both produce identical lines. trackPageName logs under the "page end"
 * label and trackMessage under "page start".
 */
package net.velvilia.im;

import android.content.Context;

import net.velvilia.util.LogUtil;

/**
 * Plain stand-in for the app's analytics service, which cannot be had here: every call is handed
 * to LogUtil and nothing is sent anywhere.
 */
public class Analytics {
    private static final String TAG = "analytics";

    public static void trackEvent(Context context, String event) {
        LogUtil.debug(TAG, "event", event);
    }

    public static void track(Context context, String event) {
        trackEvent(context, event);
    }

    public static void trackPageName(String page) {
        LogUtil.debug(TAG, "page end", page);
    }

    public static void trackMessage(String page) {
        LogUtil.debug(TAG, "page start", page);
    }
}
