/*
 * Click listener for one row's action view; it holds the row position taken when the view was
 * bound.
 */
package net.velvilia.ui.list.adapter;

import android.view.View;

/**
 * Hands a tap on a row's action view to its adapter, with the row's position.
 */
class ItemActionClickListener<T> implements View.OnClickListener {
	final ActionListAdapter<T> adapter;
	final int position;

	ItemActionClickListener(ActionListAdapter<T> adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// v is the clicked action view, and its id becomes the action code.
		adapter.dispatchAction(position, v);
	}
}
