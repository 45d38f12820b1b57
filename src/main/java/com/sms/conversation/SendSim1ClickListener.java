/*
 * Ignores the clicked view and calls sendWithSim1 on its MessageComposerView. The subtype choice
 * is made inside that method.
 */
package com.sms.conversation;

import android.view.View;

/**
 * Wired to the first dual-SIM button; sends with subtype 0.
 */
class SendSim1ClickListener implements View.OnClickListener {
    final MessageComposerView owner;

    SendSim1ClickListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendWithSim1();
    }
}
