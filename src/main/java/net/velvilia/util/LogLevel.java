/*
 * Maps an android.util.Log priority to its letter. Any other value, such as Log.ASSERT (7), comes
 * back as its decimal text, "7".
 */
package net.velvilia.util;

import android.util.Log;

/**
 * One-letter labels of the android.util.Log levels.
 */
class LogLevel {

    static String label(int level) {
        switch (level) {
        case Log.VERBOSE:
            return "V";
        case Log.DEBUG:
            return "D";
        case Log.INFO:
            return "I";
        case Log.WARN:
            return "W";
        case Log.ERROR:
            return "E";
        default:
            return String.valueOf(level);
        }
    }
}
