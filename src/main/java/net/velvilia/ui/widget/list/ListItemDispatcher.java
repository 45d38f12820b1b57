/*
 * Static helpers that sort a ListView position into header, adapter row or footer, and call the
 * listener for the first two.
 */
package net.velvilia.ui.widget.list;

import android.view.View;
import android.widget.ListView;

/**
 * Turns a ListView position into a header click or an adapter row click. Footer rows are not
 * handed on.
 */
public class ListItemDispatcher {

	public static void dispatchClick(ListView listView, View itemView, int position, ListItemClickListener listener) {
		int headerCount = listView.getHeaderViewsCount();
		if (position < headerCount) {
			listener.onHeaderClick(listView, itemView, position);
		} else if (position - headerCount < listView.getCount() - headerCount - listView.getFooterViewsCount()) {
			listener.onItemClick(listView, itemView, position - headerCount);
		}
	}

	public static boolean dispatchLongClick(ListView listView, View itemView, int position, ListItemLongClickListener listener) {
		int headerCount = listView.getHeaderViewsCount();
		if (position >= headerCount
				&& position - headerCount < listView.getCount() - headerCount - listView.getFooterViewsCount()) {
			return listener.onItemLongClick(listView, itemView, position - headerCount);
		}
		// Header and footer long presses are not passed on, so the event is reported as not
		// handled.
		return false;
	}
}
