/*
 * Base adapter holding one item list. getView creates a row only when no recycled view is given
 * and binds it every time, passing the view type from getItemViewType. reload asks loadItems for
 * the list, installs it with notifyDataSetChanged, then calls onReset.
 */
package net.velvilia.ui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: rows are made by createView and filled by bindView (a reused
 * row is only bound again). reload() takes the items from loadItems.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
	private List<T> items = new ArrayList<T>();

	public abstract View createView(Context context, int position, ViewGroup parent, int viewType);

	public abstract void bindView(int position, View view, ViewGroup parent, T item, int viewType);

	/**
	 * The items reload() shows; by default the ones shown now.
	 */
	protected List<T> loadItems() {
		// Returning the current list makes reload only refresh the rows and run onReset.
		return items;
	}

	/**
	 * Called after reload() has set the loaded items.
	 */
	protected void onReset() {
	}

	/**
	 * Keeps the list itself, not a copy; null shows no rows.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void reload() {
		setItems(loadItems());
		onReset();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// BaseAdapter reports type 0 unless getItemViewType is overridden; the same type goes to
		// both createView and bindView.
		int viewType = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			view = createView(parent.getContext(), position, parent, viewType);
		}
		bindView(position, view, parent, getItem(position), viewType);
		return view;
	}
}
