package net.velvilia.kutil;

/**
 * Log Printer interface
 */
public interface LogPrinter {
    /**
     * Print log line with given level, tag and message
     *
     * @param priority
     * @param tag
     * @param msg
     */
    void println(LogLevel priority, String tag, String msg);

    /**
     * flush
     */
    void flush();

}
