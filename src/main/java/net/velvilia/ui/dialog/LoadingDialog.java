/*
 * Sets up a horizontal progress dialog scaled from 0 to 100 that the back key can cancel but an
 * outside touch cannot; the dialog is not shown here.
 */
package net.velvilia.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
	private int progress = 0;
	private long lastUpdate = 0;
	private boolean visible = true;
	private ProgressDialog dialog;

	public LoadingDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setMax(100);
	}
}
