package net.velvilia.sms;

import java.util.Comparator;

import net.velvilia.util.StringUtils;

final class ThreadDateComparator implements Comparator<MediaAttachment> {
	// 按时间倒序
	public int compareDescending(MediaAttachment v1, MediaAttachment v2) {
		return -StringUtils.compare(v1.date(), v2.date());
	}

	@Override
	public int compare(MediaAttachment v1, MediaAttachment v2) {
		return compareDescending(v1, v2);
	}
}
