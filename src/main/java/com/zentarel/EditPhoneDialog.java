/*
 * Replaces one of the page contact's numbers with trimmed input of at least three characters.
 */
package com.zentarel;

import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.ToastUtil;

class EditPhoneDialog extends InputDialog {
	final ContactDetailPage page;
	final String oldNumber;

	EditPhoneDialog(ContactDetailPage page, String number) {
		this.page = page;
		this.oldNumber = number;
	}

	@Override
	public void onInput(String newValue) {
		newValue = newValue.trim();
		if (newValue.length() < 3) {
			ToastUtil.showToast("输入的号码无效");
			return;
		}

		// The new number is added first, and the old one is deleted only on a positive result, so
		// a failed add never loses the old number.
		long result = page.contact.addPhone(newValue);
		if (result > 0)
			page.contact.deletePhone(oldNumber);
		page.reloadContact();
	}
}
