package net.velvilia.ui.dialog;

import android.content.DialogInterface;

/**
 * Positive button of ConfirmDialog.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;

	ConfirmClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		// dismiss() fires onDismiss but not onCancel, so only onConfirm follows.
		dialog.dismiss();
		owner.onConfirm();
	}
}
