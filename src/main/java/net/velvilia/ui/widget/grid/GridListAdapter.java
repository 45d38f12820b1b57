/*
 * Adapter that takes its count and items from the grid, so reversal and replaced lists show after
 * notifyDataSetChanged.
 */
package net.velvilia.ui.widget.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Builds and binds the cells of a GridListView; each cell view keeps its GridCell as tag.
 */
class GridListAdapter<T> extends BaseAdapter {
	final GridListView<T> grid;

	GridListAdapter(GridListView<T> grid) {
		this.grid = grid;
	}

	@Override
	public int getCount() {
		return grid.getItemCount();
	}

	@Override
	public T getItem(int position) {
		return grid.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// createCell runs only for a new view; a recycled view keeps its GridCell tag and is
			// only bound again.
			view = grid.createCell(parent.getContext(), position, parent);
			view.setTag(new GridCell(view));
		}
		GridCell cell = (GridCell) view.getTag();
		grid.bindCell(cell, view, position, getItem(position));
		// Set after bindCell so any change bindCell made to cell.layoutParams, such as a fixed
		// height, reaches this view.
		view.setLayoutParams(cell.layoutParams);
		return view;
	}
}
