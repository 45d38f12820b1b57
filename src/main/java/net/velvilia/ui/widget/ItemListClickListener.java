/*
 * Click handler bound to one ItemList row; it reads the list's listener at click time, so a
 * listener set later still gets clicks and a null one drops them.
 */
package net.velvilia.ui.widget;

import android.view.View;

/**
 * Reports a click on an ItemList row with the row's position.
 */
class ItemListClickListener implements View.OnClickListener {
	final ItemList list;
	final int position;

	ItemListClickListener(ItemList list, int position) {
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (list.itemClickListener != null) {
			list.itemClickListener.onViewClick(v, position);
		}
	}
}
