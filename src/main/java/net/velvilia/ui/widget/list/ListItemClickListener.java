/*
 * Receives row events of a ListView; of its methods, ListItemDispatcher calls only onHeaderClick
 * and onItemClick.
 */
package net.velvilia.ui.widget.list;

import android.view.View;
import android.widget.ListView;

/**
 * Row clicks of a ListView as ListItemDispatcher hands them on: header rows to onHeaderClick with
 * the list position, adapter rows to onItemClick with the adapter index.
 */
public interface ListItemClickListener {

	void onItemClick(ListView l, View v, int position);

	void onHeaderClick(ListView l, View v, int position);

	void onListItemClick(ListView l, View v, int position);

	void onListItemUp(ListView l, View v, int position);

	void onListItemDown(ListView l, View v, int position);

	void onListItemMove(ListView l, View v, int position);
}
