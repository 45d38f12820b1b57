/*
 * Static shortcuts that build and show message and confirmation dialogs in a single call.
 */
package net.velvilia.ui.dialog;

import android.content.Context;

public class Dialogs {
	public static void showMessage(Context ctx, String message) {
		showMessage(ctx, message, null);
	}

	public static void showMessage(Context ctx, String message, String title) {
		new SimpleDialog().show(ctx, message, title);
	}

	/**
	 * Confirmation with a fixed title for deletions; the callback runs only if the user presses
	 * the positive button.
	 */
	public static void showDeleteConfirm(Context context, String message, final ActionCallback callback) {
		Dialogs.showConfirm(context, "删除确认", message, callback);
	}

	public static void showConfirm(Context ctx, String title, String message, final ActionCallback callback) {
		new CallbackConfirmDialog(callback).show(ctx, title, message);
	}
}
