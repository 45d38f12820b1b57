/*
 * Turns each adapter data-change callback into a posted NotifyChangedTask, which calls the
 * fragment's onDataChanged.
 */
package net.velvilia.ui.list;

import android.database.DataSetObserver;

import net.velvilia.util.MainHandler;

class AdapterObserver extends DataSetObserver {
	final BaseListFragment outer;

	AdapterObserver(BaseListFragment listFragment) {
		outer = listFragment;
	}

	@Override
	public void onChanged() {
		// The hook is handed to MainHandler.post rather than run inside the observer callback.
		MainHandler.post(new NotifyChangedTask(this));
	}
}
