/*
 * Holds one pending callback with its delay and start time in milliseconds.
 */
package net.velvilia.util;

/**
 * delayed runnable
 */
class LazyTask {
	public long delayMillis;
	public long startTime;
	public Runnable callback;

}
