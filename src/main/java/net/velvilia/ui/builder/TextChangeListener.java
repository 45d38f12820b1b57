/*
 * Adapts TextWatcher to a single callback: subclasses implement only onTextChanged(String), and
 * the before and after hooks stay empty.
 */
package net.velvilia.ui.builder;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that hands each change on as the whole new text.
 */
public abstract class TextChangeListener implements TextWatcher {

	public abstract void onTextChanged(String text);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called during each edit, s already holds the full text after the change, so the subclass
		// sees the whole field rather than the changed range.
		onTextChanged(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
