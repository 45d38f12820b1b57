/*
 * Sends each line to Android logcat, using the level's n as the priority; flush has nothing to do.
 */
package net.velvilia.kutil;

/**
 * LogcatPrinter
 */
public final class LogcatPrinter implements LogPrinter {

    public LogcatPrinter() {
    }

    @Override
    public void println(LogLevel priority, String tag, String msg) {
        // Appending "" turns a null msg into the string "null".
        android.util.Log.println(priority.getN(), tag, msg + "");
    }

    @Override
    public void flush() {

    }
}
