/*
 * Untitled list dialog whose rows come from the subclass's createView and bindView through a
 * DialogAdapter. Items are gathered with addItems or setItems and loaded into the adapter when the
 * dialog is shown.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.velvilia.ui.widget.list.ItemAdapter;

/**
 * Dialog backed by an ItemAdapter, with rows built and bound by the subclass.
 */
public abstract class ListAdapterDialog<T> {

	public abstract View createView(Context context, int position, T t);

	public abstract void onItemClick(int i, T t);

	public abstract void bindView(View v, int position, T t);

	public AlertDialog show(Context context) {
		// Items must be gathered before this call, because the adapter is loaded only here.
		adapter.setItems(items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setAdapter(adapter, new ListAdapterClickListener(this));
		builder.setCancelable(true);
		AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}

	private List<T> items = new ArrayList<T>(64);

	/**
	 * Appends to the existing items, whereas setItems clears them first and then copies the new
	 * ones in.
	 */
	public void addItems(Collection<T> ts) {
		items.addAll(ts);
	}

	public void setItems(List<T> l) {
		items.clear();
		items.addAll(l);
	}

	ItemAdapter<T> adapter = new DialogAdapter(this);
}
