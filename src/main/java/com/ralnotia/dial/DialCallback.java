/*
 * Turns call bar taps into dialNumber calls with a SIM index: -1 for the single button, 0 for the
 * left one and 1 for the right one. An analytics event is logged before each call.
 */
package com.ralnotia.dial;

import net.velvilia.im.Analytics;

class DialCallback implements CallBarCallback {
    final DialFragment dialer;

    DialCallback(DialFragment dialer) {
        this.dialer = dialer;
    }

    @Override
    public void onSingleClick() {
        Analytics.trackEvent(dialer.getContext(), "拨号");
        this.dialer.dialNumber(-1);
    }

    @Override
    public void onLeftClick() {
        Analytics.trackEvent(this.dialer.getContext(), "拨号1");
        this.dialer.dialNumber(0);
    }

    @Override
    public void onRightClick() {
        Analytics.trackEvent(this.dialer.getContext(), "拨号2");
        this.dialer.dialNumber(1);
    }
}
