/*
 * Hides the snack bar on either button. For the action button it also posts an ActionTask with the
 * callback and text read before hiding.
 */
package net.velvilia.ui.list;

import android.view.View;

import net.velvilia.util.MainHandler;

class SnackBarClickListener implements View.OnClickListener {
	final SnackBar outer;

	SnackBarClickListener(SnackBar snackBar) {
		outer = snackBar;
	}

	@Override
	public void onClick(View view) {
		// Read before hide(), which resets the text and the pending action through setAction(null,
		// null).
		String actionText = outer.actionView.getText().toString();
		StringCallback pendingAction = outer.pendingAction;
		outer.hide();
		if (view == outer.actionView) {
			if (pendingAction != null) {
				MainHandler.post(new ActionTask(this, pendingAction, actionText));
			}
		}
	}
}
