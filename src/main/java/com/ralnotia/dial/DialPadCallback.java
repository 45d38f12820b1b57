/*
 * Connects key pad taps to the dial fragment: the favorites and recent keys open their dialogs and
 * log events, while digit keys append their character to the number field.
 */
package com.ralnotia.dial;

import net.velvilia.im.Analytics;
import net.velvilia.util.StringUtils;

class DialPadCallback implements KeyPadCallback {
    final DialFragment dialer;

    DialPadCallback(DialFragment dialer) {
        this.dialer = dialer;
    }

    @Override
    public void onRecentClick() {
        // When no call log is cached, showRecent shows nothing but the event is still logged.
        this.dialer.showRecent();
        Analytics.trackEvent(this.dialer.getContext(), "拨号盘/最近");
    }

    @Override
    public void onKeyClick(int index, String str, String pinyin) {
        // only digit keys ('0'..'9') are appended
        if(StringUtils.inRange(str.charAt(0), '0', '9')) {
            this.dialer.phoneInput.appendDigits(str);
        }
    }

    @Override
    public void onFavoriteClick() {
        this.dialer.showFavorites();
        Analytics.trackEvent(this.dialer.getContext(), "拨号盘/收藏");
    }
}
