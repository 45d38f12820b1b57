/*
 * Adapter that forwards each ItemAdapter hook to its owning SimpleListView.
 */
package net.velvilia.ui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Forwards row creation, binding and loading to its SimpleListView.
 */
class SimpleListViewAdapter<T> extends ItemAdapter<T> {
	final SimpleListView<T> owner;

	SimpleListViewAdapter(SimpleListView<T> owner) {
		this.owner = owner;
	}

	@Override
	protected List<T> loadItems() {
		// Called from reload(), so the owner's loadItems decides the rows after each reload.
		return owner.loadItems();
	}

	@Override
	public View createView(Context context, int position, ViewGroup parent, int viewType) {
		// The view type is dropped, so the owner makes one kind of row.
		return owner.newItemView(context, position, parent);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent, T item, int viewType) {
		owner.bindItemView(position, view, parent, item);
	}
}
