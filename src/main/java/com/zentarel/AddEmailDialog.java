/*
 * Validates an email typed into the add-email prompt of a ContactDetailPage, then stores it on the
 * page's contact and redraws the page.
 */
package com.zentarel;

import net.velvilia.im.Analytics;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.ToastUtil;

class AddEmailDialog extends InputDialog {
	final ContactDetailPage page;

	AddEmailDialog(ContactDetailPage page) {
		this.page = page;
	}

	@Override
	public void onInput(String input) {
		Analytics.trackEvent(page.getContext(), "查看联系人页/添加邮箱");
		String newEmail = input.trim();
		// The duplicate check runs before the length check, and both use the trimmed value.
		if (page.hasEmail(newEmail)) {
			ToastUtil.showToast("已经存在相同的邮箱");
		} else if (newEmail.length() < 3) {
			ToastUtil.showToast("输入的邮箱无效");
		} else {
			page.contact.addEmail(newEmail);
			page.reloadContact();
		}
	}
}
