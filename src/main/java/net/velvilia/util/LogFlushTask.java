/*
 * Runnable that flushes LogUtil's printer; LogUtil hands it to its debouncer.
 */
package net.velvilia.util;

final class LogFlushTask implements Runnable {

    @Override
    public void run() {
        LogUtil.flush();
    }

}
