/*
 * Save prompt shown when leaving the contact editor: confirming runs doSave, and cancelling closes
 * the screen without saving.
 */
package com.zentarel;

import net.velvilia.ui.dialog.ConfirmDialog;

class SaveConfirmDialog extends ConfirmDialog {

	final ContactEditFragment owner;

	SaveConfirmDialog(ContactEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.doSave();
	}

	@Override
	protected void onCancel() {
		owner.finishActivity();
	}
}
