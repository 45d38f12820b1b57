package net.velvilia.phonesdk.contacts;

import net.velvilia.util.LazyValue;

final class T9CacheFactory extends LazyValue<android.support.v4.f.a_2<String, String>> {
	@Override
	protected android.support.v4.f.a_2<String, String> newCache() {
		android.support.v4.f.a_2<String, String> cache = T9CodeLoader.loadCache();
		if (cache == null) {
			cache = new android.support.v4.f.a_2<String, String>(1024);
		}
		return cache;
	}
}
