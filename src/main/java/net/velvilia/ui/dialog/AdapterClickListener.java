/*
 * Handles a row tap in an AdapterDialog by reporting the row index and its adapter item to the
 * owner, then closing the dialog.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

import net.velvilia.util.MainHandler;

class AdapterClickListener implements DialogInterface.OnClickListener {
	final AdapterDialog owner;

	AdapterClickListener(AdapterDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.onItemClick(which, owner.adapter.getItem(which));
		// Dismissal is queued through MainHandler.post instead of being done here directly.
		MainHandler.post(new DismissDialogRunnable(this, dialog));
	}
}
