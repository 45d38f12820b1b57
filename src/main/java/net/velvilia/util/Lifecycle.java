/*
 * Declares start and stop hooks for components that have a running phase.
 */
package net.velvilia.util;

public interface Lifecycle {

	void start();
	
	void stop();
}
