/*
 * Yes/no alert whose outcomes reach the subclass hooks. The positive button calls onConfirm, and
 * the negative button or a cancellation calls onCancel. Any way of closing the dialog, including
 * after confirm or cancel, also calls onDismiss.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public abstract class ConfirmDialog {
	public String confirmText = "确定";

	public abstract void onConfirm();

	/**
	 * Optional hooks that do nothing unless a subclass overrides them.
	 */
	protected void onCancel() {
	}

	protected void onDismiss() {
	}

	public AlertDialog show(Context context, String title, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setTitle(title);
		// confirmText is read only here, so setConfirmText must be called before show to take
		// effect.
		alertDialogBuilder.setPositiveButton(confirmText, new ConfirmClickListener(this));
		alertDialogBuilder.setNegativeButton("取消", new CancelClickListener(this));
		AlertDialog dlg = alertDialogBuilder.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.setOnCancelListener(new CancelListener(this));
		dlg.setOnDismissListener(new DismissListener(this));
		dlg.show();
		return dlg;
	}

	public ConfirmDialog setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		return this;
	}
}
