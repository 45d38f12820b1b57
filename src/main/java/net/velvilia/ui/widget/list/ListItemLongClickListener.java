/*
 * Receives long presses of a ListView; ListItemDispatcher calls only onItemLongClick and returns
 * its result as whether the press was handled.
 */
package net.velvilia.ui.widget.list;

import android.view.View;
import android.widget.ListView;

/**
 * Long presses of a ListView as ListItemDispatcher hands them on, with the adapter index.
 */
public interface ListItemLongClickListener {

	boolean onItemLongClick(ListView l, View v, int position);

	boolean onListItemLongPress(ListView l, View v, int position);

	boolean onListItemLongClick(ListView l, View v, int position);

	boolean onListItemFling(ListView l, View v, int position);

	boolean onListItemHover(ListView l, View v, int position);
}
