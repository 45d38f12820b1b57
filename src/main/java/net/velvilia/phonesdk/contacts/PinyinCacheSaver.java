/*
 * Writes the whole pinyin cache map back to "spellcache"; PinyinHelper runs it through its
 * debouncer after cache misses.
 */
package net.velvilia.phonesdk.contacts;

import net.velvilia.util.Stopwatch;
import net.velvilia.util.database.QueryResult;

final class PinyinCacheSaver implements Runnable
{
	@Override
	public void run()
	{
		Stopwatch stopwatch = new Stopwatch();
		QueryResult.of("spellcache").write(PinyinHelper.cache.get());
		stopwatch.log("保存拼音到json文件");
	}
}
