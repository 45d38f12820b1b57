/*
 * One-button message alert. create builds it with a title, a message and a positiveText button
 * that only closes it, and show builds it and displays it.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SimpleDialog {
	/**
	 * Read in create, so any change must be made before create or show.
	 */
	public String positiveText = "确定";

	public void show(Context ctx, String title, String message) {
		create(ctx, title, message).show();
	}

	public AlertDialog create(Context ctx, String title, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setPositiveButton(positiveText, new SimpleOkListener(this));
		AlertDialog dlg = alertDialogBuilder.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		return dlg;
	}
}
