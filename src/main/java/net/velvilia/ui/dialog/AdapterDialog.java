/*
 * Generic list dialog over items of type T, built on a DialogListAdapter that sends row creation,
 * binding and item actions back to the subclass hooks. show loads the items into the adapter,
 * builds a cancelable AlertDialog and keeps it in the dialog field. A row tap reaches onItemClick,
 * and an item action reaches onItemAction; either one closes the dialog.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.ui.list.adapter.ActionListAdapter;

public abstract class AdapterDialog<T> {

	public abstract View createView(Context context, int position, T t);

	protected abstract void onItemAction(int i, int action, T t);

	public abstract void onItemClick(int i, T t);

	public abstract void bindView(View v, int position, T t);

	public AlertDialog show(Context context) {
		return this.show(context, null);
	}

	public AlertDialog show(Context context, String title) {
		// The adapter is loaded only here, so items must be set before show.
		adapter.setItems(items);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setAdapter(adapter, new AdapterClickListener(this));
		builder.setCancelable(true);
		// Kept so DismissRunnable can close it after an item action, which means show must run
		// before any action arrives.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	private List<T> items = new ArrayList<T>(64);

	/**
	 * Replaces the current contents with the elements of l instead of holding on to l itself.
	 */
	public void setItems(List<T> l) {
		items.clear();
		items.addAll(l);
	}

	ActionListAdapter<T> adapter = new DialogListAdapter(this);

	AlertDialog dialog;
}
