/*
 * Computes a value on the first get() and caches it. A volatile flag with a double check makes
 * create() run only once until reset() clears it. Because the value is written before the flag, a
 * reader that sees true also sees the value. A null result still counts as created.
 */
package net.velvilia.util;

/**
 * 简单的变量缓存
 */
public abstract class LazyValue<T> {

	protected T value = null;
	protected volatile boolean initialized = false;
	
	protected abstract T create();
	
	public T get() {
		if (initialized == false) {
			synchronized (this) {
				if (initialized == false) {
					value = create();
					initialized = true;
				}
			}
		}
		return value;
	}
	
	public synchronized void reset() {
		value = null;
		initialized = false;
	}
	
	public synchronized void refresh() {
		reset();
		get();
	}
}
