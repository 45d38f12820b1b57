package net.velvilia.ui.widget;

/**
 * Callbacks from SelectList.select; see there for which fires when.
 */
public interface SelectListener {
	public void onItemSelected(SelectList selectList, MenuItem item);

	public void onItemDeselected(SelectList selectList, MenuItem item);

	public void onItemToggled(SelectList selectList, MenuItem item);
}
