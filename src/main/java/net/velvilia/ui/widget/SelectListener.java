/*
 * Told by SelectList.select which items lost, kept or gained selection.
 */
package net.velvilia.ui.widget;

public interface SelectListener {
	public void onItemUnselected(SelectList selectList, MenuItem item);

	public void onItemReselected(SelectList selectList, MenuItem item);

	public void onItemSelected(SelectList selectList, MenuItem item);
}
