/*
 * OK handler for InputDialog: it closes the dialog, then passes the EditText's current text to
 * onInput as a String.
 */
package net.velvilia.ui.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class InputOkListener implements DialogInterface.OnClickListener {
	final EditText input;
	final InputDialog owner;

	InputOkListener(InputDialog owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.onInput(input.getText().toString());
	}
}
