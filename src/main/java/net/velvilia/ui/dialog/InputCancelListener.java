/*
 * Negative-button handler for InputDialog: it only closes the dialog, so onInput is not called.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class InputCancelListener implements DialogInterface.OnClickListener {
	final InputDialog owner;

	InputCancelListener(InputDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
