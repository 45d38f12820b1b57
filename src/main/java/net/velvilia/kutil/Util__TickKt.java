/*
 * Returns a new Tick on each call; TAG is the constant "tick".
 */
package net.velvilia.kutil;

final class Util__TickKt {
   static final String TAG = "tick";

	public static final Tick tick() {
	   return new Tick();
	}
}
