package com.zentarel;

import net.velvilia.ui.util.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {
	final ContactListPage owner;

	SearchTextWatcher(ContactListPage owner) {
		this.owner = owner;
	}

	/**
	 * Every change, including clearing to empty, queues a search and reloads.
	 */
	@Override
	public void onTextChanged(String text) {
		owner.queueSearch(text);
	}
}
