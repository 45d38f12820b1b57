/*
 * Forwards each change of the search input's text to enqueueQuery, which queues it and reloads the
 * list.
 */
package net.velvilia.ui.list;

import net.velvilia.ui.builder.TextChangeListener;

class SearchTextListener extends TextChangeListener {
	final SearchableListFragment outer;

	SearchTextListener(SearchableListFragment listFragment) {
		outer = listFragment;
	}

	@Override
	public void onTextChanged(String charSequence) {
		outer.enqueueQuery(charSequence);
	}

}
