/*
 * Handles the OK button of a multi-choice AlertDialog by collecting what is checked and passing it
 * to the owning MultiChoiceDialog.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The OK button hands the checked positions and items to onSelectionChanged, in list order.
 */
class MultiChoiceOkListener implements DialogInterface.OnClickListener {
	final MultiChoiceDialog owner;

	MultiChoiceOkListener(MultiChoiceDialog owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	public void onClick(DialogInterface dialog, int id) {
		// The checked state is read from the dialog's ListView, not from the owner's state, so it
		// matches what is on screen when OK is pressed.
		ListView list = ((AlertDialog) dialog).getListView();
		List<Integer> ids = new ArrayList<Integer>();
		List<Object> selected = new ArrayList<Object>();
		// Position i indexes both the list rows and owner.items; for example, checks on rows 0 and
		// 2 give ids [0, 2] plus the items at those positions.
		for (int i = 0; i < owner.items.size(); i++) {
			if (list.isItemChecked(i)) {
				ids.add(i);
				selected.add(owner.items.get(i));
			}
		}
		// The dialog is dismissed before the callback, so onSelectionChanged runs while the dialog
		// is already closing.
		dialog.dismiss();
		owner.onSelectionChanged(ids, selected);
	}
}
