/*
 * Exposes a ProgressDialog, not yet shown, that the back key can cancel but an outside touch
 * cannot.
 */
package net.velvilia.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHolder {
	public ProgressDialog dialog;

	public ProgressHolder(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}
}
