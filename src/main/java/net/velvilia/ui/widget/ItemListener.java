/*
 * Told when a MenuItem changes; menus use it to rebuild their layout.
 */
package net.velvilia.ui.widget;

public interface ItemListener {
	public void onItemChanged(MenuItem item);
}
