/*
 * Creates a new single-line EditText for dialog input on each call.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Input field of the input dialogs.
 */
public class InputBuilder {

	public static EditText create(Context context) {
		EditText input = new EditText(context);
		input.setSingleLine(true);
		return input;
	}
}
