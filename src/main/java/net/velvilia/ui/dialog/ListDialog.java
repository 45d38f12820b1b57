/*
 * Plain list of strings in an AlertDialog; a tap closes the dialog and passes the row index and
 * its string to onItemSelected.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ListDialog {

	public AlertDialog show(Context context) {
		return this.show(context, null);
	}

	public AlertDialog show(Context context, String title) {
		// The labels are copied into an array at show time, and ListItemClickListener later maps a
		// tapped index back through items.
		final String[] names = items.toArray(new String[items.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setItems(names, new ListItemClickListener(this));
		builder.setCancelable(true);
		AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}

	protected abstract void onItemSelected(int i, String str);

	/**
	 * Package-private so that ListItemClickListener can turn the tapped index back into its
	 * string.
	 */
	ArrayList<String> items = new ArrayList<String>(64);

	public void addItems(Collection<String> strings) {
		for (String str : strings)
			items.add(str);
	}

	public void addItems(String... strings) {
		for (String str : strings)
			items.add(str);
	}

}
