/*
 * Prints each log line, formatted by xlog.INSTANCE.formatMsg, to standard output or standard
 * error, and flushes both streams on flush.
 */
package net.velvilia.kutil;

import java.io.PrintStream;

/**
 * ConsolePrinter
 */
public final class ConsolePrinter implements LogPrinter {


    public ConsolePrinter() {
    }

    @Override
    public void println(LogLevel priority, String tag, String msg) {
        PrintStream out = System.out;
        // ERROR (n 6) goes to System.err; WARN (5) and every lower level stay on System.out.
        if (priority.getN() >= LogLevel.ERROR.getN()) {
            out = System.err;
        }
        out.println(xlog.INSTANCE.formatMsg(priority, tag, msg));
    }

    @Override
    public void flush() {
        System.out.flush();
        System.err.flush();
    }
}
