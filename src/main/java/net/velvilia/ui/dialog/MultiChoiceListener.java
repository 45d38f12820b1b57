/*
 * Relays each checkbox toggle of a multi-choice AlertDialog to the MultiChoiceDialog that built
 * it.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;

/**
 * Keeps the owner's checked state in step with the boxes while the dialog is open.
 */
class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final MultiChoiceDialog owner;

	MultiChoiceListener(MultiChoiceDialog owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the toggled row's position; it has to line up with owner.items, the list the
		// rows were built from.
		owner.setChecked(owner.items.get(which), isChecked);
	}
}
