/*
 * Holds a thread id and body captured at construction and, when run, passes them to
 * SmsReceived.deleteMessage.
 */
package net.velvilia.sms;

/**
 * 黑名单号码的短信: 稍后(等它写入收件箱)删除, 不通知
 */
final class DelayedSmsDeleter implements Runnable {
	final SmsReceived receiver;
	final long threadId;
	final String body;

	DelayedSmsDeleter(SmsReceived receiver, long threadId, String body) {
		this.receiver = receiver;
		this.threadId = threadId;
		this.body = body;
	}

	@Override
	public void run() {
		SmsReceived.deleteMessage(threadId, body);
	}
}
