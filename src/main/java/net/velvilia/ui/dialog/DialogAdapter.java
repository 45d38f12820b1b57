/*
 * ItemAdapter that hands row creation and binding to a ListAdapterDialog, so that dialog's
 * subclasses define their rows without writing an adapter.
 */
package net.velvilia.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.velvilia.ui.widget.list.ItemAdapter;

class DialogAdapter extends ItemAdapter {
	final ListAdapterDialog owner;

	DialogAdapter(ListAdapterDialog owner) {
		super();
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View createView(Context context, int position, ViewGroup parent, int headerId) {
		return owner.createView(context, position, getItem(position));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindView(int position, View convertView, ViewGroup parent, Object item, int headerId) {
		// Binding uses the item that ItemAdapter passes in rather than a fresh lookup.
		owner.bindView(convertView, position, item);
	}
}
