/*
 * Handles a list item click by turning the ListView position into an adapter index. Only real item
 * rows reach onItemClickHandled. Headers, footers and unhandled clicks go to ListItemDispatcher
 * with the raw position.
 */
package net.velvilia.ui.list;

import android.view.View;
import android.widget.AdapterView;

import net.velvilia.ui.widget.list.ListItemDispatcher;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListFragment outer;

	ItemClickListener(BaseListFragment listFragment) {
		outer = listFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		int headerCount = outer.listView.getHeaderViewsCount();
		int adapterIndex = position - headerCount;
		// With 2 headers and 5 items, positions 2 to 6 are items (indices 0 to 4), and position 7
		// would be a footer.
		if (position >= headerCount && position < outer.adapter.getCount() + headerCount) {
			if (outer.onItemClickHandled(parent, itemView, adapterIndex, id)) {
				return;
			}
		}
		ListItemDispatcher.dispatchClick(outer.listView, itemView, position, outer);
	}
}
