/*
 * Does for long clicks what ItemClickListener does for clicks. Its boolean result tells the
 * ListView whether the long click was consumed, either by onItemLongClickHandled or by
 * ListItemDispatcher.
 */
package net.velvilia.ui.list;

import android.view.View;
import android.widget.AdapterView;

import net.velvilia.ui.widget.list.ListItemDispatcher;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseListFragment outer;

	ItemLongClickListener(BaseListFragment listFragment) {
		outer = listFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
		int headerCount = outer.listView.getHeaderViewsCount();
		int adapterIndex = position - headerCount;
		// This is the same range test as for clicks, negated twice. With 1 header and 3 items,
		// positions 1 to 3 qualify.
		if (!(position < headerCount || position >= outer.adapter.getCount() + headerCount)) {
			if (outer.onItemLongClickHandled(parent, itemView, adapterIndex, id)) {
				return true;
			}
		}
		return ListItemDispatcher.dispatchLongClick(outer.listView, itemView, position, outer);
	}
}
