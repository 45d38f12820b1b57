/*
 * Orders thread messages newest first by negating StringUtils.compare on date(), so Collections
 * sorting yields descending dates.
 */
package net.velvilia.sms;

import java.util.Comparator;

import net.velvilia.util.StringUtils;

final class ThreadDateComparator implements Comparator<ThreadMessage> {
	// 按时间倒序
	public int compareDescending(ThreadMessage v1, ThreadMessage v2) {
		return -StringUtils.compare(v1.date(), v2.date());
	}

	@Override
	public int compare(ThreadMessage v1, ThreadMessage v2) {
		return compareDescending(v1, v2);
	}
}
