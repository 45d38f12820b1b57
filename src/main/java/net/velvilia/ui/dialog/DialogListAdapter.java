/*
 * ActionListAdapter behind an AdapterDialog. Row creation, binding and item actions are passed to
 * the owning dialog, and each item action also closes that dialog.
 */
package net.velvilia.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.velvilia.ui.list.adapter.ActionListAdapter;
import net.velvilia.util.MainHandler;

class DialogListAdapter extends ActionListAdapter {
	final AdapterDialog owner;

	DialogListAdapter(AdapterDialog owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View createView(Context context, int position, ViewGroup parent, int headerId) {
		// The item comes from this adapter's own list, which AdapterDialog.show fills.
		return owner.createView(context, position, this.getItem(position));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onItemAction(int position, int action, Object item) {
		// The owner handles the action before dismissal is queued. DismissRunnable reads
		// owner.dialog, so the dialog must already have been shown.
		owner.onItemAction(position, action, item);
		// close the dialog once the action has been handled
		MainHandler.post(new DismissRunnable(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindView(int position, View convertView, ViewGroup parent, Object item, int headerId) {
		owner.bindView(convertView, position, item);
	}
}
