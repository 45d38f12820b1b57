/*
 * Negative-button handler for MultiChoiceDialog: it closes the dialog and reports nothing to the
 * owner.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class MultiChoiceCancelListener implements DialogInterface.OnClickListener {
	final MultiChoiceDialog owner;

	MultiChoiceCancelListener(MultiChoiceDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
