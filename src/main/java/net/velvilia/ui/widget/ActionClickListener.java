/*
 * Forwards a click on an action cell to the grid's callback, passing the MenuItem kept in the
 * view's tag.
 */
package net.velvilia.ui.widget;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final ActionGrid grid;

	ActionClickListener(ActionGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onClick(View v) {
		if (grid.callback != null) {
			grid.callback.onActionClick(grid, (MenuItem) v.getTag());
		}
	}
}
