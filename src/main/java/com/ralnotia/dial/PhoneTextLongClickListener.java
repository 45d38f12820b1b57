/*
 * Shows the paste menu on a long press of the number text; returning true consumes the press.
 */
package com.ralnotia.dial;

import android.view.View;

class PhoneTextLongClickListener implements View.OnLongClickListener {
    final PhoneInputView phoneInput;

    PhoneTextLongClickListener(PhoneInputView input) {
        this.phoneInput = input;
    }

    @Override
    public boolean onLongClick(View v) {
        phoneInput.showPasteMenu();
        return true;
    }
}
