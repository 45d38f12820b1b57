/*
 * Tagged task whose execute only calls the static MmsService.pollTask, so pending MMS work resumes
 * whenever this task fires.
 */
package com.android.mms.transaction;

import net.velvilia.util.TaggedTask;

/**
 * 一段时间后继续处理还在等待的彩信
 */
final class ContinueTask extends TaggedTask {
	final MmsService service;

	ContinueTask(MmsService service) {
		this.service = service;
	}

	@Override
	protected void execute() {
		MmsService.pollTask();
	}
}
