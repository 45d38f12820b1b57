/*
 * Marks all missed calls read when the call-log page resumes while shown; it is posted from
 * onResume.
 */
package com.aldevan.calllog;

import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.util.SafeTask;

class CallLogResumeSyncTask extends SafeTask {

	@Override
	protected void doWork() {
		CallLogHelper.markAllMissedRead();
	}

	final CallLogFragment owner;
	CallLogResumeSyncTask(CallLogFragment owner) {
		this.owner = owner;
	}
}
