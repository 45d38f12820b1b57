/*
 * Plain holder for one SMS row, with helpers for direction and size.
 */
package net.velvilia.sms;

/**
 * 一条短信记录, 由 {@link MessageStore#readMessage} 从 content://sms 读出
 */
public class SmsRecord {
	public long id;
	public long threadId;
	/**
	 * 1 收件箱, 2 已发送, 4 发件箱, 5 失败, 6 排队
	 */
	public int type;
	public String address;
	public String subject;
	public String body;
	public long date;
	public long dateSent;
	public boolean seen;
	public int status;
	public boolean read;
	public int locked;
	public int protocol;
	public boolean replyPathPresent;
	public String serviceCenter;
	public int errorCode;
	/**
	 * 双卡时卡标识列的值, 及其显示名
	 */
	public String subId;
	public String sim;

	/**
	 * Only type 1 is incoming, so failed (5) and queued (6) messages count as outgoing.
	 */
	public boolean isOutgoing() {
		return type != 1;
	}

	public long getSize() {
		// Counts UTF-16 chars, not bytes; a null body gives 0.
		return body == null ? 0 : body.length();
	}
}
