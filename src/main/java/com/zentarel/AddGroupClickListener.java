/*
 * Handles taps on the contact editor's group row by hiding the keyboard and then opening the group
 * picker.
 */
package com.zentarel;

import android.view.View;

class AddGroupClickListener implements View.OnClickListener {

	final ContactEditFragment owner;

	AddGroupClickListener(ContactEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.hideKeyboard();
		this.owner.pickMembers();
	}

}
