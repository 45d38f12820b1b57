/*
 * Receives the grid and the clicked MenuItem when an ActionGrid cell is tapped.
 */
package net.velvilia.ui.widget;

public interface ActionListener {
	public void onActionClick(ActionGrid grid, MenuItem item);
}
