/*
 * Last-chance handler for uncaught exceptions: logs the thread id, name and stack trace, and
 * flushes LogUtil before System.exit(-1) ends the process.
 */
package net.velvilia.util.app;

import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LogUtil;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.warn(new FastStringBuilder(128).appendAll("uncaughtException:", thread.getId(), " ", thread.getName()));
        ex.printStackTrace();
        LogUtil.warn(ex);
        LogUtil.flush();
        System.exit(-1);
    }

}
