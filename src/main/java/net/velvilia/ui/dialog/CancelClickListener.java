/*
 * Negative-button handler for ConfirmDialog: it closes the dialog first, then calls the owner's
 * onCancel hook.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;

	CancelClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		owner.onCancel();
	}
}
