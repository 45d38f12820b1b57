/*
 * Writes the current T9 cache map to its persisted store when run.
 */
package net.velvilia.phonesdk.contacts;

final class T9CacheSaveTask implements Runnable {

	@Override
	public void run() {
		T9CodeLoader.saveCache(T9CodeLoader.cache.get());
	}

}
