/*
 * OK handler for SimpleDialog: it closes the dialog and triggers nothing else.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class SimpleOkListener implements DialogInterface.OnClickListener {
	final SimpleDialog owner;

	SimpleOkListener(SimpleDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
