package com.aldevan.calllog;

import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.ui.dialog.ActionCallback;

/**
 * Runs once clearing is confirmed. It toasts success and reloads the list only when deleteByNumber
 * returns more than zero for the number.
 */
class ClearCallsListener implements ActionCallback {
	@Override
	public void onAction() {
		int deleted = CallLogHelper.deleteByNumber(owner.phoneNumber);
		if (deleted > 0) {
			owner.toast(new Object[]{"操作成功"});
			owner.records.clear();
			owner.listAdapter.reload();
		} else {
			owner.toast(new Object[]{"操作失败"});
		}
	}

	final CallDetailFragment owner;
	ClearCallsListener(CallDetailFragment owner) {
		this.owner = owner;
	}
}
