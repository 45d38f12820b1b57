/*
 * Narrows ItemAdapterDialog to a pick-one list: subclasses supply a label for each item and get
 * the tapped item back.
 */
package net.velvilia.ui.dialog;

import net.velvilia.ui.list.adapter.view.ItemView;

/**
 * Dialog that lists items by label and hands the picked one to onSelected.
 */
public abstract class PickerDialog<T> extends ItemAdapterDialog<T> {

	protected abstract String getLabel(int index, T item);

	protected abstract void onSelected(int index, T item);

	@Override
	public void bindItem(ItemView view, int position, T item) {
		// A null subtitle makes ItemView hide its second line, so each row shows only the label.
		view.bind(getLabel(position, item), null);
	}

	@Override
	public void onItemClick(int index, T item) {
		onSelected(index, item);
	}
}
