/*
 * Checkbox list over items of type T. Each item is shown by its getLabel text, and its starting
 * check state is looked up by that label in checkedMap, which setChecked or checkAll fill before
 * show. show builds parallel arrays of labels and states, adds cancel, OK and an optional neutral
 * button, and displays the dialog. The checkbox and OK listeners receive the dialog object itself.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.velvilia.util.LogUtil;

public abstract class MultiChoiceDialog<T> {
	ArrayList<T> items = new ArrayList<T>(128);
	/**
	 * Keyed by label rather than by item, so items with equal labels share one state, and states
	 * can be set for items that have not been added yet.
	 */
	private Map<String, Boolean> checkedMap = new HashMap<String, Boolean>(128);
	private String title;
	private String neutralText;
	private DialogInterface.OnClickListener neutralListener;

	protected abstract void onSelectionChanged(List<Integer> ids, List<T> selected);

	protected abstract String getLabel(T item);

	private boolean isChecked(T item) {
		Boolean b = checkedMap.get(getLabel(item));
		// A label that was never set counts as unchecked.
		return b == null ? false : b;
	}

	public AlertDialog show(Context context) {
		// The names and checked arrays are filled index by index from items, so position i in both
		// arrays refers to the same item.
		final String[] names = new String[items.size()];
		final boolean[] checked = new boolean[items.size()];

		for (int i = 0; i < items.size(); i++) {
			T item = items.get(i);
			checked[i] = isChecked(item);
			names[i] = getLabel(item);
		}
		for (int i = 0; i < names.length; i++)
			LogUtil.debug("select ", names[i], checked[i]);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMultiChoiceItems(names, checked, new MultiChoiceListener(this));

		builder.setNegativeButton("取消", new MultiChoiceCancelListener(this));
		builder.setPositiveButton("确定", new MultiChoiceOkListener(this));
		// The neutral button is added only when a listener has been given.
		if (neutralListener != null) builder.setNeutralButton(neutralText, neutralListener);
		// build dialog
		AlertDialog dlg = builder.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChecked(T item, boolean checked) {
		checkedMap.put(getLabel(item), checked);
	}

	/**
	 * Marks each element of the given collection as checked, whether or not it is in items.
	 */
	public void checkAll(Collection<T> all) {
		for (T t : all) {
			setChecked(t, true);
		}
	}

	public void addItems(Collection<T> strings) {
		items.addAll(strings);
	}

	public void setNeutralButton(String neutralText, DialogInterface.OnClickListener neutralListener) {
		this.neutralText = neutralText;
		this.neutralListener = neutralListener;
	}

}
