/*
 * Hides the snack bar, which it reaches through the gesture listener that posted it.
 */
package net.velvilia.ui.list;

class SwipeHideTask implements Runnable {
	final SnackBarGestureListener outer;

	SwipeHideTask(SnackBarGestureListener listener) {
		outer = listener;
	}

	@Override
	public void run() {
		outer.outer.hide();
	}
}
