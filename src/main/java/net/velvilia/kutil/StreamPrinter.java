/*
 * Writes each formatted log line to the PrintStream given at construction; flush flushes that
 * stream, and getPs returns it.
 */
package net.velvilia.kutil;

import java.io.PrintStream;

/**
 * StreamPrinter
 */
public final class StreamPrinter implements LogPrinter {

    private final PrintStream ps;

    public StreamPrinter(PrintStream ps) {
        this.ps = ps;
    }

    @Override
    public void println(LogLevel priority, String tag, String msg) {
        String logFormat = xlog.INSTANCE.formatMsg(priority, tag, msg);
        ps.println(logFormat);
    }

    @Override
    public void flush() {
        ps.flush();
    }

    public final PrintStream getPs() {
        return this.ps;
    }
}
