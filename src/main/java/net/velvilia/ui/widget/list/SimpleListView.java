/*
 * ListView that owns a SimpleListViewAdapter; the adapter calls back into newItemView,
 * bindItemView and loadItems, so a subclass implements only those three. Rows stay empty until
 * reload() is called.
 */
package net.velvilia.ui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * ListView with its own adapter: rows come from newItemView and bindItemView, items from
 * loadItems on reload().
 */
public abstract class SimpleListView<T> extends ListView {
	private final ItemAdapter<T> adapter = new SimpleListViewAdapter<T>(this);

	public SimpleListView(Context context) {
		super(context);
		setAdapter(adapter);
	}

	public abstract View newItemView(Context context, int position, ViewGroup parent);

	public abstract void bindItemView(int position, View view, ViewGroup parent, T item);

	protected abstract List<T> loadItems();

	public void reload() {
		adapter.reload();
	}
}
