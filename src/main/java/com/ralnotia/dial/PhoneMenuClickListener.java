/*
 * Opens the contact menu for the entered number when the menu button is tapped, then logs an
 * analytics event; PhoneTextWatcher hides this button below three characters.
 */
package com.ralnotia.dial;

import android.view.View;

import com.zentarel.ContactActions;

import net.velvilia.im.Analytics;

class PhoneMenuClickListener implements View.OnClickListener {
    final PhoneInputView phoneInput;

    PhoneMenuClickListener(PhoneInputView input) {
        this.phoneInput = input;
    }

    @Override
    public void onClick(View v) {
        ContactActions.showContactMenu(this.phoneInput.getContext(), this.phoneInput.getPhone());
        Analytics.trackEvent(this.phoneInput.getContext(), "拨号盘/候选菜单");
    }
}
