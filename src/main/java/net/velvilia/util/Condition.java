/*
 * Declares a retry policy that can be cancelled and asked whether to retry, given the attempt
 * count and the elapsed milliseconds.
 */
package net.velvilia.util;

public interface Condition {
    void cancel();
    boolean shouldRetry(int attempts, long totalTimeMS);
}
