/*
 * Abstract grid whose adapter asks it for the item count and items; subclasses supply cell
 * creation and binding and may override onCellClick, which is empty by default. The item list and
 * the reverse flag are its only state, and changing either calls notifyDataSetChanged.
 */
package net.velvilia.ui.widget.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of cells in a given number of columns, one per item: cells are made by createCell, filled
 * by bindCell and tapped through onCellClick. Reversed, the last item comes first and the rows
 * stack from the bottom.
 */
public abstract class GridListView<T> extends GridView {
	private List<T> items = new ArrayList<T>();
	private boolean reverse = false;
	private final GridListAdapter<T> adapter = new GridListAdapter<T>(this);

	public GridListView(Context context, int columns) {
		super(context);
		setNumColumns(columns);
		setAdapter(adapter);
		setOnItemClickListener(new GridCellClickListener<T>(this));
	}

	protected abstract View createCell(Context context, int position, ViewGroup parent);

	protected abstract void bindCell(GridCell cell, View view, int position, T item);

	protected void onCellClick(GridCell cell, View view, int position, T item) {
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
		setStackFromBottom(reverse);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the list itself; null shows no cells.
	 */
	public void setItems(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
		adapter.notifyDataSetChanged();
	}

	public int getItemCount() {
		return items.size();
	}

	public T getItemAt(int position) {
		// Reversed with 5 items, position 0 reads index 4 and position 4 reads index 0.
		return items.get(reverse ? items.size() - 1 - position : position);
	}
}
