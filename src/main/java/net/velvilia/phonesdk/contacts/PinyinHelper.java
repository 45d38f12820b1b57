/*
 * Converts names to pinyin through a persistent memo: the map in cache is loaded by
 * PinyinCacheLoader, grows in toPinyin on misses, and is written back by PinyinCacheSaver through
 * a debouncer.
 */
package net.velvilia.phonesdk.contacts;

import java.util.HashMap;

import net.velvilia.util.LazyValue;
import net.velvilia.util.PinyinUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.watch.Debouncer;

public class PinyinHelper
{

	public static LazyValue<HashMap<String, String>> cache = new PinyinCacheLoader();

	private static Debouncer saveThrottle = new Debouncer(10 * 1000, new PinyinCacheSaver());

	/**
	 * A null or empty keyword is returned as given. On a miss, PinyinUtil computes the pinyin, the
	 * result is stored and the debounced saver is triggered instead of writing right away.
	 */
	public static String toPinyin(String keyword)
	{
		String pinyin = keyword;
		if (!StringUtils.isEmpty(keyword))
		{
			pinyin = cache.get().get(keyword);
			if (pinyin == null)
			{
				pinyin = PinyinUtil.getPinyin(keyword);
				cache.get().put(keyword, pinyin);
				saveThrottle.trigger();
			}
		}
		return pinyin;
	}

	/**
	 * Forces the map to load ahead of the first toPinyin call.
	 */
	public static void initCache()
	{
		cache.get();
	}

}
