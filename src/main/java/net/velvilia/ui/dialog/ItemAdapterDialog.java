/*
 * ListAdapterDialog whose rows are ItemView instances; subclasses only fill each ItemView in
 * bindItem.
 */
package net.velvilia.ui.dialog;

import android.content.Context;
import android.view.View;

import net.velvilia.ui.list.adapter.view.ItemView;

public abstract class ItemAdapterDialog<T> extends ListAdapterDialog<T> {

	@Override
	public View createView(Context context, int position, T item) {
		return new ItemView(context);
	}

	@Override
	public void bindView(View view, int position, T item) {
		// The cast relies on createView returning ItemView, so overriding createView with another
		// view type would break it.
		bindItem((ItemView) view, position, item);
	}

	public abstract void bindItem(ItemView view, int position, T item);
}
