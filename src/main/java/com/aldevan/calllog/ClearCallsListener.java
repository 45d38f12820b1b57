package com.aldevan.calllog;

import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.ui.dialog.ActionCallback;

/**
 * Runs once clearing is confirmed. It toasts success and reloads the list only when countByNumber
 * returns more than zero for the number.
 */
class ClearCallsListener implements ActionCallback {
	@Override
	public void onAction() {
		int c = CallLogHelper.countByNumber(owner.phoneNumber);
		if (c > 0) {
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
