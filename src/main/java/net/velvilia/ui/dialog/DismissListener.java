/*
 * Forwards every dismissal of a ConfirmDialog to the owner's onDismiss hook, whatever caused it.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	final ConfirmDialog owner;

	DismissListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	public void onDismiss(DialogInterface dialog) {
		owner.onDismiss();
	}
}
