/*
 * Feeds each touch on the snack bar to its gesture detector, and reports the detector's result as
 * whether the touch was handled.
 */
package net.velvilia.ui.list;

import android.view.MotionEvent;
import android.view.View;

class SnackBarTouchListener implements View.OnTouchListener {
	final SnackBar outer;

	SnackBarTouchListener(SnackBar snackBar) {
		outer = snackBar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return outer.gestureDetector.onTouchEvent(event);
	}
}
