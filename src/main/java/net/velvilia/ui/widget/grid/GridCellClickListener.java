/*
 * Item click listener for GridListView; it takes the GridCell from the tapped view's tag and looks
 * up the item through getItemAt, so reversed order is honored.
 */
package net.velvilia.ui.widget.grid;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a tapped cell to its grid with the cell's item.
 */
class GridCellClickListener<T> implements AdapterView.OnItemClickListener {
	final GridListView<T> grid;

	GridCellClickListener(GridListView<T> grid) {
		this.grid = grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		grid.onCellClick((GridCell) view.getTag(), view, position, grid.getItemAt(position));
	}
}
