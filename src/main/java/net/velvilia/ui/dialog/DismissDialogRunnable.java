/*
 * Runnable that dismisses the dialog captured at click time, which lets AdapterClickListener
 * postpone the dismissal through MainHandler.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class DismissDialogRunnable implements Runnable {
	final DialogInterface dialog;
	final AdapterClickListener owner;

	DismissDialogRunnable(AdapterClickListener owner, DialogInterface dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
