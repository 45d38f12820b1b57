/*
 * Marks all missed calls read when the call-log page becomes visible; it is posted from
 * onHiddenChanged.
 */
package com.aldevan.calllog;

import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.util.SafeTask;

class CallLogHiddenSyncTask extends SafeTask {
	@Override
	protected void doWork() {
		CallLogHelper.markAllMissedRead();
	}

	final CallLogFragment owner;
	CallLogHiddenSyncTask(CallLogFragment owner) {
		this.owner = owner;
	}
}
