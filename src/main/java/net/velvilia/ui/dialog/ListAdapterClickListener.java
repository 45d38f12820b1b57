/*
 * Bridges an AlertDialog item click back to its ListAdapterDialog, which owns the adapter that
 * filled the list.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

/**
 * Maps a click to the adapter's item at that position.
 */
class ListAdapterClickListener implements DialogInterface.OnClickListener {
	final ListAdapterDialog owner;

	ListAdapterClickListener(ListAdapterDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before onItemClick runs.
		dialog.dismiss();
		// which is the tapped row's position, and it indexes the same adapter that filled the
		// list.
		owner.onItemClick(which, owner.adapter.getItem(which));
	}
}
