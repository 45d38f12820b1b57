/*
 * A Task that tells the item's current listener, if any, that the item changed.
 */
package net.velvilia.ui.widget;

import net.velvilia.util.Task;

class ItemAction extends Task {
	final MenuItem item;

	ItemAction(MenuItem item) {
		this.item = item;
	}

	@Override
	protected void onRun() {
		if (this.item.listener != null) {
			this.item.listener.onItemChanged(this.item);
		}
	}
}
