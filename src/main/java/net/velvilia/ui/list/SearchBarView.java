/*
 * An AlphaIndexView placed beside the list that answers its letter lookups by calling the
 * fragment's findItemByChar, which subclasses implement.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.velvilia.ui.widget.AlphaIndexView;
import net.velvilia.ui.widget.Searchable;

class SearchBarView extends AlphaIndexView {
	final SearchableListFragment outer;

	SearchBarView(SearchableListFragment listFragment, Context context, RelativeLayout container, ListView listView) {
		super(context, container, listView);
		outer = listFragment;
	}

	@Override
	protected Searchable findItemByChar(char ch) {
		return outer.findItemByChar(ch);
	}
}
