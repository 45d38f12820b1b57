/*
 * Lazily supplies PinyinHelper's keyword-to-pinyin map, read from the stored "spellcache" result
 * on first use. When nothing is read, it starts with an empty map, so toPinyin always has a map to
 * put into.
 */
package net.velvilia.phonesdk.contacts;

import java.util.HashMap;

import net.velvilia.util.LazyValue;
import net.velvilia.util.Stopwatch;
import net.velvilia.util.database.QueryResult;

final class PinyinCacheLoader extends LazyValue<HashMap<String, String>>
{

	protected HashMap<String, String> loadPinyinCache()
	{
		Stopwatch stopwatch = new Stopwatch();
		HashMap<String, String> contents = QueryResult.of("spellcache").read();
		stopwatch.log("加载拼音缓存json");
		return contents == null ? new HashMap<String, String>(512) : contents;
	}

	@Override
	protected HashMap<String, String> create()
	{
		return loadPinyinCache();
	}

}
