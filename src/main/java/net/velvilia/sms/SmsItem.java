/*
 * Holds a key/value pair of final fields, plus a fixed limit of 80. It prints itself as JSON via
 * JsonUtil.
 */
package net.velvilia.sms;

import net.velvilia.util.JsonUtil;

public class SmsItem {
	public final String key;
	public final String value;
	public final int limit = 80;

	public SmsItem(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return JsonUtil.toJson(this);
	}
}
