/*
 * Single-line text prompt. create builds an AlertDialog around an EditText with OK and cancel
 * buttons, and show builds it and displays it. The subclass gets the typed text through onInput
 * only when OK is pressed.
 */
package net.velvilia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import net.velvilia.ui.widget.InputBuilder;
import net.velvilia.util.app.AppContext;

public abstract class InputDialog {
	/**
	 * Read by create, so setPhoneInput or setEmailInput must be called before create or show; if
	 * both are called, the last call wins.
	 */
	private int inputType = InputType.TYPE_CLASS_TEXT;

	public void setPhoneInput() {
		inputType = InputType.TYPE_CLASS_PHONE;
	}

	public abstract void onInput(String input);

	public void show(Context context, String title) {
		show(context, title, null);
	}

	public void show(Context context, String title, String str) {
		create(context, title, str).show();
	}

	public AlertDialog create(Context context, String title, String str) {
		AlertDialog.Builder bu = new AlertDialog.Builder(context);
		bu.setTitle(title);
		final EditText input = InputBuilder.create(context);
		input.setMinimumHeight(AppContext.dp(45));
		input.setInputType(inputType);
		// str pre-fills the field; the two-argument show passes null.
		input.setText(str);
		bu.setView(input);
		// The listener keeps the EditText, so the text is read when OK is clicked, not when the
		// dialog is built.
		bu.setPositiveButton("确定", new InputOkListener(this, input));
		bu.setNegativeButton("取消", new InputCancelListener(this));
		AlertDialog dlg = bu.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		return dlg;
	}

	public void setEmailInput() {
		inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
	}
}
