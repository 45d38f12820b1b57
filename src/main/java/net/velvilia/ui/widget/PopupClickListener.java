/*
 * Click handler shared by all rows of one PopupMenu; it dismisses the window first, then reports
 * the row's item if a callback is set, otherwise it only closes.
 */
package net.velvilia.ui.widget;

import android.view.View;

/**
 * Closes the popup and hands the picked item (the row's tag) to its callback.
 */
class PopupClickListener implements View.OnClickListener {
	final PopupMenu popup;

	PopupClickListener(PopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.window.dismiss();
		if (popup.callback != null) {
			popup.callback.onAction((MenuItem) v.getTag());
		}
	}
}
