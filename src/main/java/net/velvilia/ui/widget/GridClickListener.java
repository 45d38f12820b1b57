/*
 * Turns a click on a TableGrid cell into an ItemClickListener call, using the index stored in the
 * cell's tag.
 */
package net.velvilia.ui.widget;

import android.view.View;

class GridClickListener implements View.OnClickListener {
	final TableGrid grid;

	GridClickListener(TableGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if (index >= 0 && grid.itemClickListener != null) {
			grid.itemClickListener.onItemClick(v, index);
		}
	}
}
