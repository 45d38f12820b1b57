/*
 * Requests keyboard focus for the title bar's input box, if one is currently shown.
 */
package net.velvilia.ui.widget;

class FocusRunnable implements Runnable {
	final TitleBar titleBar;

	FocusRunnable(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void run() {
		if (this.titleBar.input != null) {
			this.titleBar.input.requestFocus();
		}
	}
}
