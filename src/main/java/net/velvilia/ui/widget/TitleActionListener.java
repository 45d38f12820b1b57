/*
 * Passes an action picked in a title bar popup to the TitleListener as onTitleAction, never
 * onTitleBack.
 */
package net.velvilia.ui.widget;

class TitleActionListener implements ActionCallback {
	final TitleBar titleBar;

	TitleActionListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onAction(MenuItem action) {
		if (this.titleBar.listener != null) {
			this.titleBar.listener.onTitleAction(this.titleBar, action);
		}
	}
}
