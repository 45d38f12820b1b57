/*
 * New-group button of the group picker: it dismisses the picker and then asks for the new group's
 * name.
 */
package com.zentarel;

import android.content.DialogInterface;

class NewGroupClickListener implements DialogInterface.OnClickListener {

	final GroupPickerBase owner;

	NewGroupClickListener(GroupPickerBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		owner.promptForName();
	}
}
