/*
 * Runs the fragment's onDataChanged, reaching it through the AdapterObserver that posted this
 * task.
 */
package net.velvilia.ui.list;

class NotifyChangedTask implements Runnable {
	final AdapterObserver outer;

	NotifyChangedTask(AdapterObserver observer) {
		outer = observer;
	}

	@Override
	public void run() {
		outer.outer.onDataChanged();
	}
}
