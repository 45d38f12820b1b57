/*
 * Plain holder for one MMS row, with small helpers for direction and for the text that is shown.
 */
package net.velvilia.sms;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

import net.velvilia.util.StringUtils;

/**
 * 一条彩信记录, 由 {@link MessageStore#readMms} 从 content://mms 读出
 */
public class MmsRecord {
	public long id;
	public long threadId;
	public long date;
	public long dateSent;
	public int status;
	public boolean read;
	public boolean seen;
	public boolean locked;
	/**
	 * 1 收件箱, 2 已发送, 4 发件箱
	 */
	public int messageBox;
	public String text;
	/**
	 * A HashSet keeps each image Uri only once and has no defined iteration order, so the first
	 * image it yields need not be the first one added.
	 */
	public Set<Uri> images = new HashSet<>();
	public String subject;
	/**
	 * 对方号码及其名字(没有名字时为空)
	 */
	public String number;
	public String name;
	public String subId;
	public String sim;

	/**
	 * Anything not in the inbox (1) counts as outgoing, including the outbox (4).
	 */
	public boolean isOutgoing() {
		return messageBox != 1;
	}

	/**
	 * 彩信正文, 没有正文时用主题
	 */
	public String getBody() {
		return StringUtils.notEmpty(text) ? text : subject;
	}

	/**
	 * Measures the subject when there is no text.
	 */
	public long getSize() {
		return StringUtils.length(getBody());
	}
}
