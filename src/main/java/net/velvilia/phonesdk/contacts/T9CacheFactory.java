/*
 * Builds the T9 code cache on first use, loading the persisted "t9code" map and falling back to an
 * empty one with capacity 1024.
 */
package net.velvilia.phonesdk.contacts;

import net.velvilia.util.LazyValue;

final class T9CacheFactory extends LazyValue<android.util.ArrayMap<String, String>> {
	@Override
	protected android.util.ArrayMap<String, String> create() {
		android.util.ArrayMap<String, String> cache = T9CodeLoader.loadCache();
		if (cache == null) {
			cache = new android.util.ArrayMap<String, String>(1024);
		}
		return cache;
	}
}
