/*
 * Checks one row, by adapter index, when run. The long-press path posts it after switching into
 * select mode.
 */
package net.velvilia.ui.list;

class ItemSelectTask implements Runnable {
	final CheckableListFragment outer;
	final int position;

	ItemSelectTask(CheckableListFragment listFragment, int position) {
		outer = listFragment;
		this.position = position;
	}

	@Override
	public void run() {
		outer.setItemChecked(position, true, true);
	}
}
