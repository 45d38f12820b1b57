/*
 * ConfirmDialog that runs an ActionCallback on confirm; with a null callback, confirming only
 * closes the dialog.
 */
package net.velvilia.ui.dialog;

final class CallbackConfirmDialog extends ConfirmDialog {
	final ActionCallback callback;

	CallbackConfirmDialog(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		if (callback != null) callback.onAction();
	}
}
