/*
 * Maps a tapped row's position to the MenuItem at that index and hands it to the
 * ItemSelectListener, if one is set; layoutItems adds one row per item in order.
 */
package net.velvilia.ui.widget;

import android.view.View;

class ListMenuClickListener implements ViewClickListener {
	final ListMenu menu;

	ListMenuClickListener(ListMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onViewClick(View v, int position) {
		if (this.menu.itemClickListener != null) {
			this.menu.itemClickListener.onItemClick(this.menu.items.get(position));
		}
	}
}
