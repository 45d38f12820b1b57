/*
 * Rebuilds the ListMenu's rows whenever one of its items reports a change.
 */
package net.velvilia.ui.widget;

class ListMenuItemListener implements ItemListener {
	final ListMenu menu;

	ListMenuItemListener(ListMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemChanged(MenuItem item) {
		this.menu.refresh();
	}
}
