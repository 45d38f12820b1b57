/*
 * Replaces one of the page contact's addresses with trimmed input of at least three characters.
 */
package com.zentarel;

import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.ToastUtil;

class EditEmailDialog extends InputDialog {
	final ContactDetailPage page;
	final String oldEmail;

	EditEmailDialog(ContactDetailPage page, String oldEmail) {
		this.page = page;
		this.oldEmail = oldEmail;
	}

	@Override
	public void onInput(String newValue) {
		newValue = newValue.trim();
		if (newValue.length() < 3) {
			ToastUtil.showToast("输入的邮箱无效");
			return;
		}

		// The new address is added first, and the old one is deleted only on a positive result, so
		// a failed add never loses the old address.
		long result = page.contact.addEmail(newValue);
		if (result > 0)
			page.contact.deleteEmail(oldEmail);
		page.reloadContact();
	}
}
