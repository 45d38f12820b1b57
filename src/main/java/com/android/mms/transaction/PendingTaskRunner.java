/*
 * One object plays both roles. accept consumes the connect result and posts this same instance to
 * MainHandler, and run then ends the start using the stored startId.
 */
package com.android.mms.transaction;

import java.util.LinkedList;

import net.velvilia.util.MainHandler;
import net.velvilia.util.callback.Consumer;

/**
 * 彩信连接请求的结果(在后台线程): 连上后逐个执行任务, 连不上时写入网络错误; 最后回到主线程结束这次启动
 */
final class PendingTaskRunner implements Consumer<Boolean>, Runnable {
	final MmsService service;
	final LinkedList<MmsTask> tasks;
	final int startId;

	PendingTaskRunner(MmsService service, LinkedList<MmsTask> tasks, int startId) {
		this.service = service;
		this.tasks = tasks;
		this.startId = startId;
	}

	@Override
	public void accept(Boolean connected) {
		if (connected) {
			for (MmsTask task : tasks) {
				// Tasks run one after another in list order on the calling thread, and finishTask
				// is posted only after the loop returns.
				service.processTask(task);
			}
		} else {
			service.updateResponseStatus(tasks);
		}
		MainHandler.post(this);
	}

	@Override
	public void run() {
		service.finishTask(startId);
	}
}
