/*
 * Tap handler for ListDialog: it closes the dialog, then reports the tapped index together with
 * the string at that index in the owner's items.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

class ListItemClickListener implements DialogInterface.OnClickListener {
	final ListDialog owner;

	ListItemClickListener(ListDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int item) {
		dialog.dismiss();
		owner.onItemSelected(item, owner.items.get(item));
	}
}
