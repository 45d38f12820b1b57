/*
 * Receives back taps and other action taps from a TitleBar.
 */
package net.velvilia.ui.widget;

public interface TitleListener {
	public void onTitleBack(TitleBar titleBar, MenuItem item);

	public void onTitleAction(TitleBar titleBar, MenuItem action);
}
