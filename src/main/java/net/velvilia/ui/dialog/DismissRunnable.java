/*
 * Closes the owning AdapterDialog through the dialog reference stored by its last show.
 */
package net.velvilia.ui.dialog;

class DismissRunnable implements Runnable {
	final DialogListAdapter owner;

	DismissRunnable(DialogListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.dialog.dismiss();
	}
}
