/*
 * Routes a click on one of the call bar's views to the matching callback method, comparing the
 * clicked view by identity with the bar's package-visible fields.
 */
package com.ralnotia.dial;

import android.view.View;

class CallBarClickListener implements View.OnClickListener {
    final CallBarView bar;

    CallBarClickListener(CallBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if(bar.callback != null) {
            // CallBarView leaves unbuilt buttons null, so without this check a null view would
            // equal them and fire a callback.
            if(v != null) {
                if(v == this.bar.callLayout) {
                    this.bar.callback.onSingleClick();
                }

                if(v == this.bar.leftButton) {
                    this.bar.callback.onLeftClick();
                }

                if(v == this.bar.rightButton) {
                    this.bar.callback.onRightClick();
                }
            }

        }
    }
}
