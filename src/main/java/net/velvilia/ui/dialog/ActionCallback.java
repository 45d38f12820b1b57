/*
 * Callback with no arguments, run by CallbackConfirmDialog when the user confirms.
 */
package net.velvilia.ui.dialog;

public interface ActionCallback {
	public void onAction();
}
