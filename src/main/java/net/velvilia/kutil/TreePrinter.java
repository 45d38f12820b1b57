/*
 * Forwards each println and flush to every child printer, in the order the printers were passed
 * in.
 */
package net.velvilia.kutil;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.List;

/**
 * Printer that forwards each line to several printers
 */
public final class TreePrinter implements LogPrinter {

    private final List<LogPrinter> printers;

    public TreePrinter(LogPrinter... ps) {
        // Copies the varargs array, so later changes to the caller's array do not reach this list.
        printers = CollectionsKt.listOf(Arrays.copyOf(ps, ps.length));
    }

    @Override
    public void println(LogLevel priority, String tag, String msg) {
        // An exception thrown by one printer ends the loop, so the printers after it miss that
        // line.
        for (LogPrinter printer : printers) {
            printer.println(priority, tag, msg);
        }
    }

    @Override
    public void flush() {
        for (LogPrinter printer : printers) {
            printer.flush();
        }
    }
}
