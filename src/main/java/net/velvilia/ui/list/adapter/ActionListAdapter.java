/*
 * Adds per-row action views to ItemAdapter. getView wires a click listener onto each row's action
 * view, and that listener calls dispatchAction, which looks up the item and calls onItemAction.
 */
package net.velvilia.ui.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import net.velvilia.ui.widget.list.ItemAdapter;
import net.velvilia.ui.widget.list.row.ListRowView;

/**
 * ItemAdapter whose rows may have an action view (ListRowView.setActionView): a tap on it goes to
 * onItemAction with the row's position and item, and the action view's id.
 */
public abstract class ActionListAdapter<T> extends ItemAdapter<T> {

	protected abstract void onItemAction(int position, int action, T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// A new listener is set on every getView call and replaces any left on a recycled row, so
		// the position passed on is always the row's current one.
		if (view instanceof ListRowView && ((ListRowView) view).actionView != null) {
			((ListRowView) view).actionView.setOnClickListener(new ItemActionClickListener<T>(this, position));
		}
		return view;
	}

	final void dispatchAction(int position, View actionView) {
		// The action code is the action view's id, so each kind of action view needs its own id.
		onItemAction(position, actionView.getId(), getItem(position));
	}
}
