/*
 * Receives the MenuItem whose row was tapped in a ListMenu.
 */
package net.velvilia.ui.widget;

public interface ItemSelectListener {
	public void onItemClick(MenuItem item);
}
