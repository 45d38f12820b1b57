/*
 * Static logging front end. Each call is filtered by level, its arguments are joined into one
 * message, and the message goes to the current Printer; a delayed flush is then triggered through
 * a Debouncer that runs LogFlushTask. Debug builds pass every level, while other builds drop
 * levels below Log.INFO. setPrinters replaces the default LogcatSink with a MultiPrinter that
 * sends to several printers.
 */
package net.velvilia.util;

import android.util.Log;

import net.velvilia.util.watch.Debouncer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

    private static String defaultTag = "xlog";

    //最小记录级别
    private static int minLevel = 1;

    //链接每个参数的分隔符
    private static String separator = " ";

    //负责打印的printer
    private static Printer printer = new LogcatSink();

    static {
        // Static initializers run in order, so this block sets minLevel before any log call.
        // Log.INFO is 4, so DEBUG (3) and VERBOSE (2) are dropped outside debug builds.
        if(StringUtils.isDebug()) {
            minLevel = 1;
        } else {
            minLevel = Log.INFO;
        }
    }

    //每次记录日志后延迟刷新printer
    private static Debouncer flushScheduler = new Debouncer(2 * 1000, new LogFlushTask());

    public static String formatLine(int level, String tag, String msg) {
        String timeStamp = formatNow("yyyy-MM-dd HH:mm:ss.SSS ");
        // The line holds the time, the thread id right-aligned in six columns, the level label,
        // the [tag] and the message. tag and msg must be non-null because their lengths size the
        // builder.
        return new StringBuilder(msg.length() + tag.length() + 8)
                .append(timeStamp)
                .append(String.format(Locale.getDefault(), "%6d ", Thread.currentThread().getId()))
                .append(LogLevel.label(level))
                .append(" [")
                .append(tag)
                .append("] ")
                .append(msg)
                .toString();
    }

    public static String stringify(Object o) {
        return StringUtils.toText(o);
    }

    private static String formatNow(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(new Date());
    }

    public static void flush() {
        if (printer != null) {
            printer.flush();
        }
    }

    public static void log(int level, String tag, Object... args) {
        if (printer == null || !isLoggable(level))
            return;

        String msg;
        // No arguments give an empty message. Otherwise the separator goes between items, never
        // before the first or after the last.
        if (args.length == 0) {
            msg = "";
        } else {
            StringBuffer sb = new StringBuffer(8 * args.length + 8);
            boolean first = true;
            for (Object o : args) {
                if (first) {
                    first = false;
                } else if (separator != null) {
                    sb.append(separator);
                }
                sb.append(stringify(o));
            }
            msg = sb.toString();
        }

        printer.print(level, tag, msg);
        // Printing does not flush here; flushing goes through the debouncer after each logged
        // call.
        flushScheduler.trigger();
    }

    /**
     * A call whose first argument is a String resolves to this overload, so that string becomes
     * the tag rather than part of the message.
     */
    public static void debug(String tag, Object... args) {
        log(Log.DEBUG, tag, args);
    }

    public static void debug(Object... args) {
        log(Log.DEBUG, defaultTag, args);
    }

    /**
     * Replaces the current printer, including the default one, with a MultiPrinter over the given
     * printers.
     */
    public static void setPrinters(final Printer... printers) {
        LogUtil.printer = new MultiPrinter(printers);
    }

    private static boolean isLoggable(int level) {
        // A minLevel of 0 or less turns off all logging.
        return minLevel > 0 && level >= minLevel;
    }

    public static void warn(String tag, Object... args) {
        log(Log.WARN, tag, args);
    }

    public static void warn(Object... args) {
        log(Log.WARN, defaultTag, args);
    }

    public static void d(Object... args) {
        debug(args);
    }

    public static void error(Object... args) {
        log(Log.ERROR, defaultTag, args);
    }

    public static void exception(Throwable e) {
        log(Log.ERROR, defaultTag, e);
    }

    public static void fatal(Object... args) {
        // Logs at WARN with the default tag, then always throws.
        warn(args);
        throw new RuntimeException("fatal error!");
    }
}
