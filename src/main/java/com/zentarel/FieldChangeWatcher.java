/*
 * Text watcher shared by the contact editor's fields; any change marks the editor dirty.
 */
package com.zentarel;

import net.velvilia.ui.builder.TextChangeListener;

class FieldChangeWatcher extends TextChangeListener {

	final ContactEditFragment owner;

	FieldChangeWatcher(ContactEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(String text) {
		owner.dirty = true;
	}
}
