/*
 * Keeps short-lived values in one static concurrent map shared by the whole process, read back
 * with a default when a key is missing.
 */
package net.velvilia.util.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TempData {
	private static Map<String, Object> tempMap = new ConcurrentHashMap<String, Object>(8);

	/**
	 * After put("n", 5), getInt("n", 0) gives 5 and getInt("m", 7) gives 7; a stored non-Integer
	 * fails with ClassCastException.
	 */
	public static int getInt(String key, int defaultValue) {
		return get(key, defaultValue);
	}

	public static Object remove(String key) {
		return tempMap.remove(key);
	}

	public static void put(String key, Object value) {
		// ConcurrentHashMap cannot hold null values, so clearing a key goes through remove.
		if (null == value) {
			throw new IllegalArgumentException("TempData.pub(String key, String value), value MUST NOT be null!"
				+ " you can use remove method to clear some key.");
		} else {
			tempMap.put(key, value);
		}
	}

	public static Object remove2(String key) {
		return tempMap.remove(key);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultValue) {
		Object val = tempMap.get(key);
		if (null == val) {
			return defaultValue;
		} else {
			return (T) val;
		}
	}
}
