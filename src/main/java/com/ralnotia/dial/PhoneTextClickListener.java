/*
 * Opens the contact menu for the number when the number text is tapped and has at least three
 * characters, so "123" opens it but "12" does not.
 */
package com.ralnotia.dial;

import android.view.View;

import com.zentarel.ContactActions;

class PhoneTextClickListener implements View.OnClickListener {
    final PhoneInputView phoneInput;

    PhoneTextClickListener(PhoneInputView input) {
        phoneInput = input;
    }

    @Override
    public void onClick(View v) {
        String text = phoneInput.phoneText.getText().toString();
        if(text.length() >= 3) {
            ContactActions.showContactMenu(this.phoneInput.getContext(), text);
        }
    }
}
