/*
 * Hides the snack bar on a fling in any direction by posting a SwipeHideTask, and returns true to
 * consume the gesture.
 */
package net.velvilia.ui.list;

import android.view.GestureDetector;
import android.view.MotionEvent;

import net.velvilia.util.MainHandler;

class SnackBarGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SnackBar outer;

	SnackBarGestureListener(SnackBar snackBar) {
		outer = snackBar;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		MainHandler.post(new SwipeHideTask(this));
		return true;
	}
}
