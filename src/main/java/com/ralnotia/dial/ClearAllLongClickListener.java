/*
 * Clears the whole number on a long press of the delete button and logs it; returning true
 * consumes the press, so no ordinary click follows.
 */
package com.ralnotia.dial;

import android.view.View;

import net.velvilia.im.Analytics;

class ClearAllLongClickListener implements View.OnLongClickListener {
    final PhoneInputView phoneInput;

    ClearAllLongClickListener(PhoneInputView input) {
        this.phoneInput = input;
    }

    @Override
    public boolean onLongClick(View v) {
        this.phoneInput.setPhone("");
        Analytics.trackEvent(this.phoneInput.getContext(), "拨号盘/删所有字符");
        return true;
    }
}
