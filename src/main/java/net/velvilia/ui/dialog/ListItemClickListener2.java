package net.velvilia.ui.dialog;

import android.content.DialogInterface;

/**
 * Maps a click to the adapter's item at that position.
 */
class ListItemClickListener2 implements DialogInterface.OnClickListener {
	final ListAdapterDialog owner;

	ListItemClickListener2(ListAdapterDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before onItemClick runs.
		dialog.dismiss();
		owner.onItemClick(which, (Object) owner.adapter.getItem(which));
	}
}
