/*
 * Delete action for one phone or email row of the contact editor; it holds the row, its container
 * and its field.
 */
package com.zentarel;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class RemoveFieldClickListener implements View.OnClickListener {

	final ContactEditFragment owner;
	final LinearLayout container;
	final LinearLayout row;
	final EditText field;

	RemoveFieldClickListener(ContactEditFragment owner, LinearLayout container, LinearLayout row, EditText field) {
		this.owner = owner;
		this.container = container;
		this.row = row;
		this.field = field;
	}

	/**
	 * Clearing the text fires the editor's shared watcher and marks the form dirty, while removing
	 * a row does not.
	 */
	@Override
	public void onClick(View v) {
		// the last row is cleared instead of removed
		if (container.getChildCount() > 1)
			container.removeView(row);
		else
			field.setText("");
	}

}
