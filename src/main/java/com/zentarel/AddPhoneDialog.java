/*
 * Stores a phone number typed into the add-phone prompt of a ContactDetailPage on its contact and
 * redraws the page, unless the trimmed number is already present.
 */
package com.zentarel;

import net.velvilia.im.Analytics;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.ToastUtil;

class AddPhoneDialog extends InputDialog {
	final ContactDetailPage page;

	AddPhoneDialog(ContactDetailPage page) {
		this.page = page;
	}

	@Override
	public void onInput(String input) {
		Analytics.trackEvent(page.getContext(), "查看联系人页/添加电话");
		String newPhone = input.trim();

		if (page.hasPhone(newPhone)) {
			ToastUtil.showToast("号码已存在");
			return;
		}

		page.contact.addPhone(newPhone);
		page.reloadContact();
	}
}
