/*
 * Confirmation dialog for deleting call records. On confirm it calls deleteByNumber with each
 * record's number, sums the returned counts, and toasts success only if the sum is above zero.
 */
package com.aldevan.calllog;

import java.util.List;

import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.ui.dialog.ConfirmDialog;
import net.velvilia.util.LogUtil;

class DeleteCallsTask extends ConfirmDialog {
	
	final CallLogFragment owner;
	final List<CallRecord> records;

	DeleteCallsTask(CallLogFragment owner, List<CallRecord> records) {
		this.owner = owner;
		this.records = records;
	}

	@Override
	public void onConfirm() {
		int count = 0;
		for (CallRecord r : records) {
			count += CallLogHelper.deleteByNumber(r.number);
		}
		LogUtil.debug(new Object[]{"delete call log: ", count});
		if (count > 0) {
			owner.toast(new Object[]{"操作成功"});
		} else {
			owner.toast(new Object[]{"操作失败"});
		}
	}
}
