package com.zentarel;

import net.velvilia.ui.dialog.InputDialog;

class RenameContactDialog extends InputDialog {
	final ContactDetailPage page;

	RenameContactDialog(ContactDetailPage page) {
		this.page = page;
	}

	@Override
	public void onInput(String name) {
		// When the store reports no update (no name row yet), a name row is added instead.
		long result = page.contact.updateName(name);
		if (result <= 0) {
			page.contact.addName(name);
		}
		page.reloadContact();
	}
}
