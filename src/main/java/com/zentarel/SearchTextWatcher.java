/*
 * Forwards every search text change to queueSearch, so each change queues text and requests a
 * reload.
 */
package com.zentarel;

import net.velvilia.ui.builder.TextChangeListener;

class SearchTextWatcher extends TextChangeListener {
	final ContactListPage owner;

	SearchTextWatcher(ContactListPage owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(String text) {
		owner.queueSearch(text);
	}
}
