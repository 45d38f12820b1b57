/*
 * Hands out increasing int ids starting at 1 across the process; synchronized so concurrent
 * callers never receive the same one.
 */
package net.velvilia.util;

public class IdGenerator {

	private static int counter = 0;
	
	public static synchronized int next() {
		return ++counter;
	}
}
