/*
 * Holds the SmsReceiverService it was built with, and its execute calls sendNextQueued on that
 * instance.
 */
package com.android.mms.transaction;

import net.velvilia.util.TaggedTask;

/**
 * 发送结果迟迟不来时, 继续发送队列中的下一条
 */
final class SendTimeoutTask extends TaggedTask {
	final SmsReceiverService service;

	SendTimeoutTask(SmsReceiverService service) {
		this.service = service;
	}

	@Override
	protected void execute() {
		service.sendNextQueued();
	}
}
