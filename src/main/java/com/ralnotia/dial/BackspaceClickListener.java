/*
 * Handles a tap on the delete button: deleteLast drops the final character of the entered number,
 * then an analytics event is logged with the view's context.
 */
package com.ralnotia.dial;

import android.view.View;

import net.velvilia.im.Analytics;

class BackspaceClickListener implements View.OnClickListener {
    final PhoneInputView phoneInput;

    BackspaceClickListener(PhoneInputView input) {
        this.phoneInput = input;
    }

    @Override
    public void onClick(View v) {
        this.phoneInput.deleteLast();
        Analytics.trackEvent(this.phoneInput.getContext(), "拨号盘/删字符");
    }
}
