/*
 * Routes a cancellation of a ConfirmDialog, such as a back press or an outside touch, to the
 * owner's onCancel hook.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ConfirmDialog owner;

	CancelListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		owner.onCancel();
	}
}
