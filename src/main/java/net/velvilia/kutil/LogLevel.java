/*
 * Ordered log levels; printers compare their n values, and ERROR, at 6, is the highest.
 */
package net.velvilia.kutil;

/**
 * 日志等级
 */
public enum LogLevel {
    DISABLE(0), ENABLE_ALL(1), VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);
    private final int n;

    LogLevel(int n) {
        this.n = n;
    }

    public int getN() {
        return n;
    }
}
