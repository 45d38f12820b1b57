/*
 * Times laps against SystemClock.elapsedRealtime, which keeps counting through deep sleep. log and
 * logSlow report the current lap and then restart it, while elapsed only reads it.
 */
package net.velvilia.util;

import android.os.SystemClock;

/**
 * Measures time from construction (or the last lap) and logs it.
 */
public class Stopwatch {

    /**
     * Set when the object is built, so the first lap runs from construction.
     */
    private long start = SystemClock.elapsedRealtime();

    public long elapsed() {
        return SystemClock.elapsedRealtime() - start;
    }

    /**
     * Logs the time since the last lap, then starts a new lap.
     */
    public void log(String message) {
        LogUtil.debug("stopwatch", message, elapsed(), "ms");
        start = SystemClock.elapsedRealtime();
    }

    public void end(String message) {
        log(message);
    }

    /**
     * Logs as a warning when the lap took longer than limitMillis, else as debug.
     */
    public void logSlow(long limitMillis, String message) {
        long ms = elapsed();
        // The test is strictly greater: with a limit of 100, a 100 ms lap logs as debug and a 101
        // ms lap logs as a warning.
        if (ms > limitMillis) {
            LogUtil.warn("stopwatch", message, ms, "ms");
        } else {
            LogUtil.debug("stopwatch", message, ms, "ms");
        }
        start = SystemClock.elapsedRealtime();
    }

    public void logElapsed(long limitMillis, String message) {
        logSlow(limitMillis, message);
    }
}
