/*
 * Converts strings to phone-keypad digit codes and memoizes them in a shared, lazily loaded map
 * that is persisted under "t9code". encode looks the key up, computes a code on a miss, stores it
 * and triggers the debouncer built with T9CacheSaveTask. Bursts of new keys therefore lead to
 * deferred saves instead of a write per entry. initCache forces the first load ahead of encoding.
 */
package net.velvilia.phonesdk.contacts;

import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LazyValue;
import net.velvilia.util.Stopwatch;
import net.velvilia.util.database.QueryResult;
import net.velvilia.util.watch.Debouncer;

public class T9CodeLoader {
	/**
	 * DIGIT_KEYS and LETTER_GROUPS are parallel arrays, so index 1 pairs "2" with "ABC" and index
	 * 10 pairs "0" with "+".
	 */
	public static final String[] DIGIT_KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#" };

	public static final String[] LETTER_GROUPS = { "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", ",", "+",
			"" };

	/**
	 * Indexed by letter minus 'A' across 26 entries; for example 'S' is index 18, which gives '7'.
	 */
	public static final char[] LETTER_TO_DIGIT = { '2', '2', '2', '3', '3', '3', '4', '4', '4', '5', '5', '5', '6', '6',
			'6', '7', '7', '7', '7', '8', '8', '8', '9', '9', '9', '9' };

	private static FastStringBuilder buffer = new FastStringBuilder(32);

	static LazyValue<android.util.ArrayMap<String, String>> cache = new T9CacheFactory();
	private static Debouncer saveScheduler = new Debouncer(10 * 1000, new T9CacheSaveTask());

	public static String encode(String key) {
		String result = cache.get().get(key);
		if (result == null) {
			result = computeT9Code(key);
			cache.get().put(key, result);
			saveScheduler.trigger();
		}
		return result;
	}

	public static void initCache() {
		cache.get();
	}

	static void saveCache(android.util.ArrayMap<String, String> map) {
		Stopwatch stopwatch = new Stopwatch();
		QueryResult.open("t9code").save(map);
		stopwatch.end("T9Code SAVE END");
	}

	// 字母按电话键盘转换为数字, 数字保留, 其他字符忽略
	private static String computeT9Code(String key) {
		String r = "";
		if (key == null || key.length() == 0) {
			r = "";
		} else {
			// buffer is static and shared, so it is cleared before each conversion.
			buffer.clear();
			// Only A-Z and 0-9 survive; for example "A1-b" gives "21", because '-' and lowercase
			// 'b' are dropped.
			for (int i = 0; i < key.length(); ++i) {
				int c = key.charAt(i);
				if (c >= 'A' && c <= 'Z') {
					char d = LETTER_TO_DIGIT[c - 'A'];
					buffer.append(d);
				} else if (c >= '0' && c <= '9') {
					buffer.append((char) c);
				}
			}
			r = buffer.toString();
		}
		return r;
	}

	static android.util.ArrayMap<String, String> loadCache() {
		return QueryResult.open("t9code").load();
	}
}
